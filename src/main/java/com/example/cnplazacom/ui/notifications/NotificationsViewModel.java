/*
 * Supplies the notifications screen's label. The constructor sets a single fixed value, and
 * observers read it through the LiveData returned by getText.
 */
package com.example.cnplazacom.ui.notifications;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class NotificationsViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public NotificationsViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("网站首页");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
