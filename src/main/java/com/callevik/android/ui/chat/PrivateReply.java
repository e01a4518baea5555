package com.callevik.android.ui.chat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Private-reply details of a parent chat. ParentChat only carries it through; nothing reads its
 * contents.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrivateReply implements Serializable {
    private static final long serialVersionUID = 1L;
}
