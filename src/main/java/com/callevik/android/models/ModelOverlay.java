package com.callevik.android.models;

import com.google.android.gms.maps.model.LatLng;

public class ModelOverlay {


    public LatLng latLng;
    public ModelFormAnswer modelFormAnswer;
}
