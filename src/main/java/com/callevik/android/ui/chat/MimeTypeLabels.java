package com.callevik.android.ui.chat;

import java.util.HashMap;

public class MimeTypeLabels {
  HashMap<String,String> labels=new HashMap<>();

  public MimeTypeLabels(){ labels.put("image/jpeg","JPEG");
  labels.put("audio/mpeg","MPEG");
  labels.put("application/pdf","PDF");
  // A HashMap key matches only this exact string, so "video/mp4" finds no label.
  labels.put("video/*","VIDEO");
}

    public HashMap<String, String> getLabels() {
        return labels;
    }
}
