package com.example.cnplazacom;

import android.content.DialogInterface;

/**
 * Confirm action of "clear all templates": empties the template folder in the background and the
 * checked picture lists, saves the cleared template settings, reloads them, resets the template
 * path to "not", then closes the ImageCombination activity.
 */
class SaveTemplateAndFinishListener implements DialogInterface.OnClickListener {
    final ImageCombination owner;

    SaveTemplateAndFinishListener(final ImageCombination owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new MainActivity.ClearTemplate_dir().execute();
        MainActivity.clean_DataList_ALL();
        owner.SaveTemplateClearSettingToFile();
        owner.LoadTemplateSettingFromFile();
        owner.Template_Template_Path ="not";
        ImageCombination.activity.finish();
    }
}
