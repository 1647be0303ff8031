// Stand-in for the LFilePicker library's result keys (com.leon.lfilepickerlibrary.utils.Constant): the key of the picked paths.
package com.leon.lfilepickerlibrary.utils;

public class Constant {
    /** Key of the ArrayList<String> of picked paths in the picker's result Intent. */
    public static final String RESULT_INFO = "paths";
}
