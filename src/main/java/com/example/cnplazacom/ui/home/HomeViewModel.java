/*
 * Keeps the Home screen's fixed label in a MutableLiveData set at construction. getText hands it
 * out only as read-only LiveData.
 */
package com.example.cnplazacom.ui.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public HomeViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("相机传图");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
