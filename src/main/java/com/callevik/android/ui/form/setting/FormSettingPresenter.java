/*
 * Holds the ModelFormSetting of one group for the form setting screen. loadSetting reads it from
 * the preferences map by groupId and yields null when there is no entry. initSetting then either
 * creates a default setting or pushes the stored hide flag to the view through setLoading.
 */
package com.callevik.android.ui.form.setting;

import com.callevik.android.types.Preferences;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;

import rx.schedulers.SchedulerProvider;

public class FormSettingPresenter<V extends FormSettingView> extends BasePresenter<V> {

    private ModelFormSetting setting;

     Preferences preferences;


    public FormSettingPresenter(ToastView toastView,
                                SchedulerProvider schedulerProvider,
                                CompositeDisposable compositeDisposable) {

        super(toastView, schedulerProvider,compositeDisposable);
        setting = null;
    }

     /**
      * When a new setting is created, the view is not updated. Hidden is set only when
      * hidePopUpMenu is true; otherwise ModelFormSetting's default stays.
      */
     public void initSetting(boolean hidePopUpMenu){
         if (setting == null) {
             setting = new ModelFormSetting();
             if (hidePopUpMenu) {
                 setting.setHidePopFormMenuForParticularGroup(true);
             }
         } else if(setting.isHidePopFormMenuForParticularGroup()){
             getView().setLoading(true);
         } else{
             getView().setLoading(false);
         }
     }


    public ModelFormSetting getSetting() {
        return setting;
    }


     public void loadSetting(String groupId) {
         HashMap<String, ModelFormSetting> formMenuInfo = preferences.getFormMenuInfo();
         // Overwrites any current setting, with null when groupId has no entry.
         this.setting = formMenuInfo.get(groupId);
    }
}
