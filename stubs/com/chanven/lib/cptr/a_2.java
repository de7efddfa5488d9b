// Stand-in for the pull-to-refresh library (not served): com.chanven.lib.cptr.a_2 is the shrunk
// name under which the app's code refers to PtrDefaultHandler (it calls
// a_2.checkContentCanBePulledDown and overrides onRefreshBegin / checkCanDoRefresh).
package com.chanven.lib.cptr;

public abstract class a_2 extends PtrDefaultHandler {
}
