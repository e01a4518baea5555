/*
 * SectionFormField.openAccordion posts this onto the section's container. It asks the section to
 * render its children and passes an OpenCallback that holds the section and the pending validation
 * result, so that callback runs once rendering completes.
 */
package com.callevik.android.ui.form.fields;

import app.events.ValidationResult;

class OpenChildRunnable implements  Runnable {
    final SectionFormField sectionField;
    final  ValidationResult validation;
    OpenChildRunnable(SectionFormField sectionFormField, ValidationResult validationResult) {
        this.sectionField = sectionFormField;
        this.validation = validationResult;
    }

    @Override
    public void run() {
        sectionField.loadSectionChildren(sectionField.modelSchemaProperty, sectionField.sectionContainer, new OpenCallback(this));
    }
}
