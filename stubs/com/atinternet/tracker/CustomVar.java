// Stand-in for the AT Internet tracker's CustomVar and its CustomVarType.
package com.atinternet.tracker;

public class CustomVar {
    public enum CustomVarType { App, Screen }
}
