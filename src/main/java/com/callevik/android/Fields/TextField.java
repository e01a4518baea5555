package com.callevik.android.Fields;

import android.content.Context;
import android.view.View;

import com.callevik.android.models.ModelSchemaProperty;

public class TextField extends CommonFields {
    ModelSchemaProperty fieldProperty;
   /**
    * The base view is built with the given property, which fieldProperty also keeps.
    */
   public TextField(Context context, ModelSchemaProperty property) {
        super(context, property, null);
      this.fieldProperty=property;
       getFieldView();
    }

    public View getFieldView(){
        return rootLayout;
    }
}
