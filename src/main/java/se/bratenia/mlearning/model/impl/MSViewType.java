/*
 * Tags the two kinds of row in the status list: the program summary and a module.
 */
package se.bratenia.mlearning.model.impl;

public enum MSViewType {
    MS_PROGRAM_STATUS,
    MS_MODULE_STATUS,
}
