/*
 * Kinds of menu entries. CustomMenuAdapter branches on PROGRAM, SUB_MODULE and COMPANY.
 */
package se.bratenia.mlearning.menu;

public enum  MENU_TYPE {
    MODULES,
    TIPS,
    ABOUT,
    SETTINGS,
    PROGRAM,
    SUB_MODULE,
    COMPANY,
    MY_STATUS,
    NONE
}
