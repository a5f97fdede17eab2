package com.cyvidex.ApnaBazar.ui.notifications;

import androidx.lifecycle.ViewModel;

/**
 * The settings page's ViewModel, as DashboardViewModel is the dashboard's. The page keeps its
 * state in preferences, so it holds nothing yet.
 */
public class NotificationsViewModel extends ViewModel {
}
