package com.cyvidex.ApnaBazar;

/**
 * Element type of the unused AccList lists in ReportPendingOrders and ReportParamWise; they only
 * create the list, so the class has no members.
 */
public class Single_SelectAccount_ListView {
}
