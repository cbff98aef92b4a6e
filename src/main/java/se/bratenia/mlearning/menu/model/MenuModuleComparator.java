/*
 * Orders menu objects by comparing their module names with compareTo, so callers get them sorted
 * by name.
 */
package se.bratenia.mlearning.menu.model;

import java.util.Comparator;

import se.bratenia.mlearning.menu.CModuleObject;

public class MenuModuleComparator implements Comparator<CModuleObject> {

	@Override
	public int compare(CModuleObject lhs, CModuleObject rhs) {
		return lhs.getModuleName().compareTo(rhs.getModuleName());
	}


}
