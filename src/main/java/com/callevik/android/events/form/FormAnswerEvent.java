package com.callevik.android.events.form;

public class FormAnswerEvent {
}
