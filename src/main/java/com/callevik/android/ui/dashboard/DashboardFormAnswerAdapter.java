/*
 * Shows submitted form answers as cards, each listing the answer's values for a fixed set of
 * fields. Answers arrive as raw maps and are converted to ModelFormAnswer with Jackson on every
 * bind. onBindViewHolder stores the converted answer in currentAnswer and fills the card header,
 * then calls bindAnswer, which reads that same field to fill the per-field rows. The labels, keys
 * and schema property lists are parallel by index, and each card holds one row per field key in
 * the same order. Tapping a card, or its update button when editing is allowed, opens the answer
 * in the form screen.
 */
package com.callevik.android.ui.dashboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.R;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.widgets.GlideApp;

import app.bridatro.ColorResolver;
import app.util.Checks;
import app.util3.UiUtils;
import navigation.AppContainer;
import com.bumptech.glide.request.target.Target;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The context must unwrap to a DashboardActivity, because both click handlers cast it to one to
 * read the group id.
 */
public class DashboardFormAnswerAdapter extends RecyclerView.Adapter<DashboardFormAnswerAdapter.FormAnswerViewHolder> {
    Context context;
    /**
     * Raw answer maps, one per card; each must convert to ModelFormAnswer, and getItemCount
     * follows this list's size.
     */
    ArrayList<HashMap> answers;
    /**
     * Parallel lists: index i in fieldKeys, fieldLabels and schemaProperties describes the same
     * field and the same row of a card.
     */
    ArrayList<String> fieldLabels, fieldKeys, fieldIds;
    /**
     * Answer being bound, set by onBindViewHolder just before it calls bindAnswer, so it only
     * holds the right answer during that call.
     */
    ModelFormAnswer currentAnswer;
    /**
     * Holds only the most recently inflated card; every onCreateViewHolder overwrites it.
     */
    View rootView;
   ArrayList<ModelSchemaProperty> schemaProperties;
    boolean canEdit;
    private LayoutInflater inflater;
  /**
   * allKeys holds every key found in the current answer and is rebuilt on each bind;
   * multimediaKeys lists field keys whose schema description is multimedia, so their map values
   * are not searched for nested keys.
   */
  ArrayList<String> allKeys, displayedKeys, multimediaKeys;
    /**
     * When non-null, the card also shows the answer's priority.
     */
    String filter;
    ObjectMapper objectMapper;
    public DashboardFormAnswerAdapter(Context context, ArrayList<HashMap> answers, ArrayList<String> fieldLabels, ArrayList<String> fieldIds, ArrayList<String> fieldKeys,ArrayList<ModelSchemaProperty> schemaProperties,boolean canEdit) {
        this.context = UiUtils.unwrapContext(context);
        this.fieldLabels = fieldLabels;
        this.answers = answers;
        inflater = LayoutInflater.from(context);
        this.schemaProperties = schemaProperties;
        this.fieldIds = fieldIds;
        this.canEdit = canEdit;
        objectMapper = new ObjectMapper();
        this.fieldKeys = fieldKeys;
        // collectKeys reads multimediaKeys, so the list is built here when there are answers to
        // bind; with an empty answer list it stays unset.
        if(answers.size()>0) {
       collectMultimediaKeys(schemaProperties);
        }
       allKeys = new ArrayList<>();

    }
    /**
     * Same as the first constructor, plus a filter whose presence turns on the priority label.
     */
    public DashboardFormAnswerAdapter(Context context, ArrayList<HashMap> answers, ArrayList<String> fieldLabels, ArrayList<String> fieldIds, String filter, ArrayList<String> fieldKeys,ArrayList<ModelSchemaProperty> schemaProperties,boolean canEdit) {
        this.context = UiUtils.unwrapContext(context);
        this.fieldLabels = fieldLabels;
        this.answers = answers;
        inflater = LayoutInflater.from(context);
        this.schemaProperties = schemaProperties;
        this.fieldIds = fieldIds;
        this.canEdit = canEdit;
        objectMapper = new ObjectMapper();
        this.fieldKeys = fieldKeys;
        this.filter = filter;
        if(answers.size()>0) {
            collectMultimediaKeys(schemaProperties);
        }
        allKeys = new ArrayList<>();


        }


    @NonNull
    @Override
    public FormAnswerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        rootView = inflater.inflate(R.layout.filtered_form_layout, parent, false);
        LinearLayout container = rootView.findViewById(R.id.addFieldsHere);
       // One info row per field key, so the row at child index i always belongs to
       // fieldKeys.get(i) in bindAnswer.
       for (int index = 0; index < fieldKeys.size(); index++) {
            container.addView(View.inflate(context, R.layout.form_info_layout, null));
        }

        FormAnswerViewHolder viewHolder = new FormAnswerViewHolder(rootView);
        return viewHolder;
    }



    private void bindAnswer(FormAnswerViewHolder holder, int position){
        // Keys from the previously bound answer must be dropped before this answer's keys are
        // collected.
        allKeys.clear();
        displayedKeys = new ArrayList<>();
        collectKeys((HashMap)currentAnswer.getAnswer());
        holder.cardView.setOnClickListener(new View.OnClickListener(){
            ModelFormAnswer answer;
            {
                answer = objectMapper.convertValue(answers.get(holder.getAdapterPosition()),ModelFormAnswer.class);
            }
            @Override
            public void onClick(View view) {

                // This cast fails unless the unwrapped context is a DashboardActivity.
                DashboardActivity activity = (DashboardActivity) context;
                SubmitFormActivity.launch(new SubmitFormActivity.IntentBuilder(
                        SubmitFormActivity.FormOpenMode.READING_ANSWER,
                        activity,
                        activity.group.getGroupId(),
                       answer.getFormId()).setAnswerId(answer.getAnswerId()));

            }
        });
        for (int i = 0; i< fieldKeys.size(); i++) {
            // Rows whose key is absent from the answer at any depth are hidden; a recycled row may
            // have been hidden earlier, so rows with a present key are made visible again.
            if(allKeys.contains(fieldKeys.get(i))) {
                int indexofFieldKey = allKeys.indexOf(fieldKeys.get(i));
                View dynamicView = holder.fieldsContainer.getChildAt(i);
                LinearLayout linearLayout = dynamicView.findViewById(R.id.textFieldLinearLayout);
                dynamicView.setVisibility(View.VISIBLE);
                TextView informationName = dynamicView.findViewById(R.id.textFieldName);
                TextView informationField = dynamicView.findViewById(R.id.textField);
                String type = "normal";
                // The schema description at the same index chooses how the value is shown; any
                // description other than multimedia or timestamp is shown as plain text.
                if(schemaProperties.get(i).getDescription().equals("multimedia")){
                    type="multimedia";
                }
                else if(schemaProperties.get(i).getDescription().equals("timestamp")){
                    type="timestamp";
                }
                switch (type) {
                    case "normal":
                        informationName.setText(fieldLabels.get(i));
                        // A null value hides the row even though its key was found among the
                        // collected keys.
                        if (currentAnswer.getAnswerByKey(fieldKeys.get(i)) != null) {
                            Object answer = currentAnswer.getAnswerByKey(fieldKeys.get(i));
                            informationField.setText(answer.toString());

                            informationName.setText(fieldLabels.get(i));
                        } else {
                            dynamicView.setVisibility(View.GONE);
                        }
                        break;
                    case "timestamp":

                        informationName.setText(fieldLabels.get(i));
                        if (currentAnswer.getAnswerByKey(fieldKeys.get(i)) != null) {
                            // Timestamp answers must be stored as Long values; formatDate renders
                            // them as day/month/four-digit year.
                            Long ts = (Long) currentAnswer.getAnswerByKey(fieldKeys.get(i));
                            informationField.setText(formatDate(ts));

                            informationName.setText(fieldLabels.get(i));
                        } else {
                            dynamicView.setVisibility(View.GONE);
                        }
                        break;


                    case "multimedia":
                        LinearLayout imageLayout = dynamicView.findViewById(R.id.imageLinearLayout);
                        imageLayout.setVisibility(View.VISIBLE);
                        ImageView imageView = imageLayout.findViewById(R.id.imageViewPhoto);
                        ImageView biggerImageView = dynamicView.findViewById(R.id.biggerImageViewPhoto);
                        TextView sizeView = imageLayout.findViewById(R.id.size);
                        TextView contentType = imageLayout.findViewById(R.id.contentType);
                        // A multimedia answer is a map with size, contentType and url entries; a
                        // null value hides the row, otherwise the text field is hidden and the
                        // image block is shown.
                        HashMap imageObj = (HashMap) currentAnswer.getAnswerByKey(fieldKeys.get(i));
                        if (imageObj == null) {
                            dynamicView.setVisibility(View.GONE);
                            break;
                        }
                        sizeView.setText(imageObj.get("size").toString());
                        contentType.setText(imageObj.get("contentType").toString());
                        ProgressBar progressBar = dynamicView.findViewById(R.id.progress_bar);
                        String url = (String) imageObj.get("url");
                        informationField.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);

                        // The same url is loaded twice, as a 120 by 120 center-cropped thumbnail
                        // and a 400 by 400 center-cropped larger view, and both loads report to
                        // the one progress bar.
                        GlideApp.with(UiUtils.unwrapContext(imageView.getContext())).load(url)
                                .override(120, 120)
                                .centerCrop()
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        progressBar.setVisibility(View.GONE);  // hide
                                        imageView.setVisibility(View.VISIBLE);
                                        // Returning false lets Glide still put the drawable into
                                        // the target; the listener only updates visibility.
                                        return false;
                                    }

                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // On failure the progress bar stays visible, and returning
                                        // false leaves Glide's own failure handling in place.
                                        return false;
                                    }
                                }).into(imageView);
                        GlideApp.with(UiUtils.unwrapContext(biggerImageView.getContext())).load(url)
                                .override(400, 400)
                                .centerCrop()
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        progressBar.setVisibility(View.GONE);  // hide
                                        imageView.setVisibility(View.VISIBLE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }
                                }).into(biggerImageView);

                        informationName.setText(fieldLabels.get(i));


                        // Tapping the row swaps the thumbnail block for the larger image, and
                        // tapping the larger image swaps back.
                        linearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageLayout.setVisibility(View.GONE);
                                biggerImageView.setVisibility(View.VISIBLE);
                            }
                        });
                        biggerImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                biggerImageView.setVisibility(View.GONE);
                                imageLayout.setVisibility(View.VISIBLE);
                            }
                        });
                        break;

                    default:
                        break;
                }
            }
            else{
               View dynamicView = holder.fieldsContainer.getChildAt(i);
                dynamicView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Formats with pattern dd/MM/yyyy in the device's default locale and time zone.
     */
    public String formatDate(Long timestamp){
        Date date = new Date(timestamp);
      return  new SimpleDateFormat("dd/MM/yyyy").format(date);
    }
    /**
     * Adds every key of the map to allKeys and recurses into nested map values, except under
     * multimedia keys; for example {a: 1, b: {c: 2}} gives a, b, c, while a multimedia value's
     * size, contentType and url keys are not added.
     */
    public void collectKeys(Map<String, Object> map){
        for(Map.Entry<String,Object> entry : map.entrySet()){
            allKeys.add(entry.getKey());;
            if(entry.getValue() instanceof Map  && (!multimediaKeys.contains(entry.getKey()))) {
                collectKeys((Map<String, Object>) entry.getValue());
            }

        }
    }

    /**
     * Index i of the schema list is taken to describe fieldKeys.get(i), so the two lists must have
     * the same length and order.
     */
    public void collectMultimediaKeys(ArrayList<ModelSchemaProperty> schemaProperties) {
       multimediaKeys = new ArrayList<>();
        for(int i = 0;i<schemaProperties.size();i++){
            if(schemaProperties.get(i).getDescription().equals("multimedia")){
                multimediaKeys.add(fieldKeys.get(i));
            }
        }

    }


    @Override
    public void onBindViewHolder(@NonNull FormAnswerViewHolder holder, int position) {
        // currentAnswer must be set before bindAnswer, which reads it.
        currentAnswer = objectMapper.convertValue(answers.get(position), ModelFormAnswer.class);
        // Each bind saves the converted answer to the form-answer repository, so the save repeats
        // whenever a row is shown again.
        AppContainer.INSTANCE.getAppComponent().getFormAnswerRepository().save(currentAnswer);
        if(filter==null){
            holder.createdByView.setText(" "+ currentAnswer.getCreatedByName());
            Date createdOn = currentAnswer.getCreatedOn();
            long now = System.currentTimeMillis();
            // A minimum resolution of 24*60*60*1000 = 86,400,000 ms keeps the relative text at
            // whole days rather than minutes or hours.
            String ago =
                    (String) DateUtils.getRelativeTimeSpanString(createdOn.getTime(), now, 24 * 60 * 60 * 1000l);
            holder.createdOnView.setText(ago);
            // Without a filter the priority label is always hidden.
            holder.priorityView.setVisibility(View.GONE);
          bindAnswer(holder,position);

        }
        else{
            holder.createdByView.setText(" "+ currentAnswer.getCreatedByName());
            Date createdOn = currentAnswer.getCreatedOn();
            long now = System.currentTimeMillis();
            String ago =
                    (String) DateUtils.getRelativeTimeSpanString(createdOn.getTime(), now, 24 * 60 * 60 * 1000l);
            holder.createdOnView.setText(ago);
            if (currentAnswer.getPriority() != null) {
                holder.priorityView.setVisibility(View.VISIBLE);
                holder.priorityView.setText(currentAnswer.getPriority());
                // ColorResolver picks a color resource from the priority text, and that resource
                // is then resolved to a color.
                holder.priorityView.setTextColor(context.getResources().getColor(ColorResolver.getPriorityColor(context, currentAnswer.getPriority())));
            } else {
                holder.priorityView.setVisibility(View.GONE);
                // Cleared as well as hidden, so a recycled card keeps no priority from another
                // answer.
                holder.priorityView.setText("");
            }
           bindAnswer(holder,position);

        }
          if(Checks.isTrue(canEdit)){
              holder.updateButton.setVisibility(View.VISIBLE);
              // Converted at bind time from the holder's position, so the click opens this card's
              // answer.
              ModelFormAnswer answer = objectMapper.convertValue(answers.get(holder.getAdapterPosition()),ModelFormAnswer.class);
              holder.updateButton.setOnClickListener
                      (new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   DashboardActivity activity = (DashboardActivity) context;
                   // Opens in the same reading mode as the card click, with this answer's form and
                   // answer ids.
                   SubmitFormActivity.launch(new SubmitFormActivity.IntentBuilder(
                           SubmitFormActivity.FormOpenMode.READING_ANSWER,
                           activity,
                           activity.group.getGroupId(),
                           answer.getFormId()).setAnswerId(answer.getAnswerId()));

               }
           });
          }
          else{
              // Hidden explicitly because holders are reused between rows.
              holder.updateButton.setVisibility(View.GONE);
          }



    }



    @Override
    public int getItemCount() {
        return answers.size();
    }


    public void refresh() {
        // Rebinds every row, which redoes the conversion and the repository save for each visible
        // card.
        notifyDataSetChanged();
    }

    /**
     * Looks up the card's header views once per created holder so binding does not search for them
     * again.
     */
    public class FormAnswerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout fieldsContainer;
        TextView createdByView;
        TextView createdOnView;
        TextView priorityView;
        CardView cardView;
        Button updateButton;

        public FormAnswerViewHolder(View itemView) {

            super(itemView);
            fieldsContainer = itemView.findViewById(R.id.addFieldsHere);
            createdByView = itemView.findViewById(R.id.createdBy);
            createdOnView = itemView.findViewById(R.id.createdOn);
            priorityView = itemView.findViewById(R.id.priority);
            cardView = itemView.findViewById(R.id.filteredFormCardView);
            updateButton = itemView.findViewById(R.id.update_button);

        }


    }
}
