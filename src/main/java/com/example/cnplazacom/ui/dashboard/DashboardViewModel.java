/*
 * Holds one fixed label for the dashboard screen. The constructor sets it once, and getText
 * exposes it as read-only LiveData for observers.
 */
package com.example.cnplazacom.ui.dashboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class DashboardViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public DashboardViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("云相册管理");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
