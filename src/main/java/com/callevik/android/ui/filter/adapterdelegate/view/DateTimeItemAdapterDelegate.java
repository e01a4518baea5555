/*
 * Shows a date/time range filter row in a RecyclerView list of filter models and lets the user
 * pick its from and to ends. The delegate claims rows whose model type is the date-time type. Each
 * bind first clears the recycled holder, then reads the model's comma-joined millisecond answer
 * into the two views' hints, formatted by the schema property's date-only, time-only or combined
 * mode. Tapping an end opens one picker, or in the combined mode a date picker chained to a time
 * picker through the listener classes. Each pick stores that end in the holder and writes both
 * ends back into the model as "from,to".
 */
package com.callevik.android.ui.filter.adapterdelegate.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.filter.FilterItemAdapter;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;
import com.callevik.android.ui.filter.model.filtermodel.view.DateTimeFilterModel;

import holders.BaseViewHolder;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import app.util.Checks;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Keeps no per-row state itself; the callback given at construction is handed to every holder it
 * creates.
 */
public class DateTimeItemAdapterDelegate extends AdapterDelegate<List<BaseFilterModel>> {

    /**
     * isForViewType compares by identity, so only models that return exactly this type instance are handled
     * here.
     */
    private static final FilterModelType filterModelType = DateTimeFilterModel.FILTER_MODEL_TYPE;

    /**
     * Answers whether a position is selected and receives row taps; shared by all holders this
     * delegate builds.
     */
    private FilterItemAdapter.FilterItemCallback listener;

    public DateTimeItemAdapterDelegate(FilterItemAdapter.FilterItemCallback listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflates without attaching to the parent, since RecyclerView attaches rows itself. It
        // passes the parent's context so the holder can open dialogs later.
        return new DateTimeFilterViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_date_time_filter_view, parent, false),
                parent.getContext(), listener);
    }

    /**
     * Ignores payloads and always does a full rebind. clearView empties texts that a recycled
     * holder may still show from picks on another row, then bindView sets hints from this row's
     * model. The cast relies on isForViewType having matched.
     */
    @Override
    protected void onBindViewHolder(List<BaseFilterModel> items, int position,
                     RecyclerView.ViewHolder holder, List<Object> payloads) {
        ((DateTimeFilterViewHolder) holder).clearView();
        ((DateTimeFilterViewHolder) holder).bindView((DateTimeFilterModel) items.get(position), position);
    }

    @Override
    protected boolean isForViewType(List<BaseFilterModel> items, int position) {
        return items.get(position).getFilterModelType() == filterModelType;
    }

    /**
     * Keeps the from and to ends of one row as strings of epoch milliseconds, or empty when unset.
     * Each picker can then write both ends back into the model even though it changes only one.
     */
    static class DateTimeFilterViewHolder extends BaseViewHolder<DateTimeFilterModel> {

        /**
         * Filled by ButterKnife.bind in the constructor and nulled again by the generated
         * binding's unbind.
         */
        @BindView(R.id.parent_layout)
        LinearLayout mConstraintLayoutParentLayout;
        @BindView(R.id.from_date_filter_view)
        TextView mfromDateFilterView;
        @BindView(R.id.to_date_filter_view)
        TextView mtoDateFilterView;
        private FilterItemAdapter.FilterItemCallback listener;

        /**
         * Empty means that end is unset; bindView resets both on every bind, so values never carry
         * over from another row.
         */
        private String fromAnswer = "";
        private String toAnswer = "";
        /**
         * A default instance, so clearView has a property to read before the first bindView
         * replaces it with the model's own.
         */
        private ModelSchemaProperty schemaProperty = new ModelSchemaProperty();

        /**
         * Context of the RecyclerView parent, used to build every picker dialog this holder and
         * its listeners open.
         */
        private Context appContext;

        public DateTimeFilterViewHolder(View itemView, Context appContext,
                                        FilterItemAdapter.FilterItemCallback listener) {
            super(itemView);
            // Must run before any view field is used, since it fills the three @BindView fields.
            ButterKnife.bind(this, itemView);
            this.appContext = appContext;
            this.listener = listener;
        }

        /**
         * Resets hints by the mode of the schema property from the previous bind, or the default
         * instance, using the same date-only-first rule as bindView. bindView then overwrites the
         * hints for the current model.
         */
        @Override
        public void clearView() {
            mfromDateFilterView.setText("");
            mtoDateFilterView.setText("");
            // isDateOnly returns a Boolean, so the null check guards the unboxing; null counts as
            // false.
            if (this.schemaProperty.isDateOnly() != null && this.schemaProperty.isDateOnly()) {
                mfromDateFilterView.setHint(R.string.select_date);
                mtoDateFilterView.setHint(R.string.select_date);
            } else {
                if (this.schemaProperty.isTimeOnly() != null && this.schemaProperty.isTimeOnly()) {
                    mfromDateFilterView.setHint(R.string.select_time);
                    mtoDateFilterView.setHint(R.string.select_time);
                } else {
                    mfromDateFilterView.setHint(R.string.select_date_time);
                    mtoDateFilterView.setHint(R.string.select_date_time);
                }
            }
        }

        @Override
        public void bindView(final DateTimeFilterModel model, final int position) {
            // Selection is read from the callback on each bind. The click handler captures this
            // bind's position, so it stays current only until the next rebind.
            mConstraintLayoutParentLayout.setSelected(listener.isSelected(position));
            mConstraintLayoutParentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSelectPosition(position);
                }
            });
            // These start values are overwritten by the mode branches below.
            boolean isDateOnly = true, isTimeOnly = true;
            String from = "";
            String to = "";
            // The associated object must be a non-null ModelSchemaProperty. It is also kept for
            // clearView and the pickers.
            this.schemaProperty = (ModelSchemaProperty) model.getAssociatedObject();
            // the answer holds the from and to values separated by a comma
            if (model.isAnswerAdded() && Checks.isNotNull(model.getAnswer())) {
                // Example: "1000,2000" gives from "1000" and to "2000". "1000," splits into one
                // element because split drops trailing empty strings, so to stays empty. ",2000"
                // gives from "" and to "2000".
                String[] dates = ((String) model.getAnswer()).split(",");
                from = dates[0];
                if (dates.length > 1)
                    to = dates[1];
            }

            // Date-only wins when both flags are true; when neither is true, or both are null, the
            // row uses the combined date-and-time mode.
            if (this.schemaProperty.isDateOnly() != null && this.schemaProperty.isDateOnly()) {
                isDateOnly = true;
                isTimeOnly = false;
            } else if (this.schemaProperty.isTimeOnly() != null && this.schemaProperty.isTimeOnly()) {
                isDateOnly = false;
                isTimeOnly = true;
            } else {
                isDateOnly = true;
                isTimeOnly = true;
            }

            // A set end must be a decimal millisecond count, since Long.parseLong throws
            // NumberFormatException otherwise. Stored values go into the hints, not the texts, so
            // clearView's empty text leaves the hint visible.
            if (isDateOnly && !isTimeOnly) {
                // Locale.US keeps English month abbreviations whatever the device locale; day 5 of
                // March shows as "05 Mar" followed by the four-digit year.
                DateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                // One Calendar in the device's default time zone serves both ends; setTimeInMillis
                // replaces its whole value each time.
                Calendar calendar = Calendar.getInstance();
                if (Checks.stringsDiffer(from.trim(), "")) {
                    // Kept so that a later pick of the other end can rebuild the full answer.
                    DateTimeFilterViewHolder.this.fromAnswer = from;
                    calendar.setTimeInMillis(Long.parseLong(from));
                    mfromDateFilterView.setHint(format.format(calendar.getTime()));
                } else {
                    DateTimeFilterViewHolder.this.fromAnswer = "";
                    mfromDateFilterView.setHint(R.string.select_date);
                }

                if (Checks.stringsDiffer(to.trim(), "")) {
                    DateTimeFilterViewHolder.this.toAnswer = to;
                    calendar.setTimeInMillis(Long.parseLong(to));
                    mtoDateFilterView.setHint(format.format(calendar.getTime()));
                } else {
                    mtoDateFilterView.setHint(R.string.select_date);
                    DateTimeFilterViewHolder.this.toAnswer = "";
                }
            } else if (!isDateOnly && isTimeOnly) {
                // 12-hour clock with an AM/PM marker, so 14:05 shows as "02:05 PM"; the date part
                // of the stored millis is not shown.
                DateFormat format = new SimpleDateFormat("hh:mm aa", Locale.US);
                Calendar calendar = Calendar.getInstance();
                if (Checks.stringsDiffer(from.trim(), "")) {
                    DateTimeFilterViewHolder.this.fromAnswer = from;
                    calendar.setTimeInMillis(Long.parseLong(from));
                    mfromDateFilterView.setHint(format.format(calendar.getTime()));
                } else {
                    DateTimeFilterViewHolder.this.fromAnswer = "";
                    mfromDateFilterView.setHint(R.string.select_time);
                }

                if (Checks.stringsDiffer(to.trim(), "")) {
                    DateTimeFilterViewHolder.this.toAnswer = to;
                    calendar.setTimeInMillis(Long.parseLong(to));
                    mtoDateFilterView.setHint(format.format(calendar.getTime()));
                } else {
                    DateTimeFilterViewHolder.this.toAnswer = "";
                    mtoDateFilterView.setHint(R.string.select_time);
                }
            } else {
                // Shows the day, abbreviated month and four-digit year, then the 12-hour time with
                // AM or PM.
                DateFormat format = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
                Calendar calendar = Calendar.getInstance();
                if (Checks.stringsDiffer(from.trim(), "")) {
                    DateTimeFilterViewHolder.this.fromAnswer = from;
                    calendar.setTimeInMillis(Long.parseLong(from));
                    mfromDateFilterView.setHint(format.format(calendar.getTime()));
                } else {
                    DateTimeFilterViewHolder.this.fromAnswer = "";
                    mfromDateFilterView.setHint(R.string.select_date_time);
                }

                if (Checks.stringsDiffer(to, "")) {
                    DateTimeFilterViewHolder.this.toAnswer = to;
                    calendar.setTimeInMillis(Long.parseLong(to));
                    mtoDateFilterView.setHint(format.format(calendar.getTime()));
                } else {
                    DateTimeFilterViewHolder.this.toAnswer = "";
                    mtoDateFilterView.setHint(R.string.select_date_time);
                }
            }

            // Listeners are replaced on every bind, so a recycled holder opens pickers for its
            // current model. The schemaProperty passed here is the one just set above.
            mfromDateFilterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFromPicker(model, mfromDateFilterView, schemaProperty);
                }
            });

            mtoDateFilterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showToPicker(model, mtoDateFilterView, schemaProperty);
                }
            });
        }

        /**
         * Opens the picker for the from end in the mode the schema property gives, chosen by the
         * same rule as bindView. The flags are never both false, so exactly one of the three
         * dialog branches below runs per call.
         */
        private void showFromPicker(final DateTimeFilterModel model, final TextView view,
                                    ModelSchemaProperty schemaProperty) {
            boolean isDateVisible = true, isTimeVisible = true;

            if (schemaProperty.isDateOnly() != null && schemaProperty.isDateOnly()) {
                isDateVisible = true;
                isTimeVisible = false;
            } else {
                if (schemaProperty.isTimeOnly() != null && schemaProperty.isTimeOnly()) {
                    isDateVisible = false;
                    isTimeVisible = true;
                } else {
                    isDateVisible = true;
                    isTimeVisible = true;
                }
            }

            // Pickers start at the current moment, not at the stored from value. Only the chosen
            // fields are set into this Calendar, so all others keep their present values.
            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            if (!isDateVisible && isTimeVisible) {
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);

                // Only hour and minute change, so the stored millis carry today's date and the
                // current seconds and milliseconds.
                TimePickerDialog timePicker = new TimePickerDialog(appContext, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        DateFormat format = new SimpleDateFormat("hh:mm aa", Locale.US);
                        view.setText(format.format(calendar.getTime()));
                        fromAnswer = String.valueOf(calendar.getTimeInMillis());
                        // Both ends are rejoined. With fromAnswer "1000" and toAnswer "" the model
                        // gets "1000,", which bindView reads back as a from end only.
                        model.setAnswer(fromAnswer + "," + toAnswer);
                    }
                }, hour, minute, false);

                // The back key cannot dismiss the dialog.
                timePicker.setCancelable(false);
                timePicker.show();
            }

            if (isDateVisible && !isTimeVisible) {

                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePicker = new DatePickerDialog(appContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Only year, month and day change, so the stored millis keep the current
                        // time of day.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        DateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                        view.setText(format.format(calendar.getTime()));
                        fromAnswer = String.valueOf(calendar.getTimeInMillis());
                        model.setAnswer(fromAnswer + "," + toAnswer);
                    }
                }, year, month, day);

                datePicker.setCancelable(false);
                datePicker.show();
            }

            if (isDateVisible && isTimeVisible) {
                // The combined mode runs two dialogs in turn. FromDateTimeListener sets the date,
                // then opens a time picker whose FromTimeSetListener sets the time on the same
                // Calendar and writes the model.
                DatePickerDialog datePicker = new DatePickerDialog(appContext,
                        new FromDateTimeListener(this, calendar, view, model), year, month, day);
                datePicker.setCancelable(false);
                datePicker.show();
            }
        }

        /**
         * Mirrors showFromPicker for the to end, with the same mode rule and dialogs. Every pick
         * here writes toAnswer, and the model gets fromAnswer joined to it, so ",2000" results
         * when no from end is set.
         */
        private void showToPicker(final DateTimeFilterModel model, final TextView view,
                                  ModelSchemaProperty schemaProperty) {
            boolean isDateVisible = true, isTimeVisible = true;

            if (schemaProperty.isDateOnly() != null && schemaProperty.isDateOnly()) {
                isDateVisible = true;
                isTimeVisible = false;
            } else {
                if (schemaProperty.isTimeOnly() != null && schemaProperty.isTimeOnly()) {
                    isDateVisible = false;
                    isTimeVisible = true;
                } else {
                    isDateVisible = true;
                    isTimeVisible = true;
                }
            }

            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            if (!isDateVisible && isTimeVisible) {
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);

                TimePickerDialog timePicker = new TimePickerDialog(appContext, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        DateFormat format = new SimpleDateFormat("hh:mm aa", Locale.US);
                        view.setText(format.format(calendar.getTime()));
                        toAnswer = String.valueOf(calendar.getTimeInMillis());
                        model.setAnswer(fromAnswer + "," + toAnswer);
                    }
                }, hour, minute, false);

                timePicker.setCancelable(false);
                timePicker.show();
            }

            if (isDateVisible && !isTimeVisible) {

                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePicker = new DatePickerDialog(appContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        DateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                        view.setText(format.format(calendar.getTime()));
                        toAnswer = String.valueOf(calendar.getTimeInMillis());
                        model.setAnswer(fromAnswer + "," + toAnswer);
                    }
                }, year, month, day);

                datePicker.setCancelable(false);
                datePicker.show();
            }

            if (isDateVisible && isTimeVisible) {
                // Chained through ToDateTimeListener and ToTimeSetListener, which update toAnswer
                // rather than fromAnswer.
                DatePickerDialog datePicker = new DatePickerDialog(appContext,
                        new ToDateTimeListener(this, calendar, view, model), year, month, day);

                datePicker.setCancelable(false);
                datePicker.show();
            }
        }

        /**
         * These static accessors let the separate listener classes in this package read and write
         * the holder's private fields; each takes the holder explicitly.
         */
        static String getFromAnswer(DateTimeFilterViewHolder holder) {
            return holder.fromAnswer;
        }

        static Context getAppContext(DateTimeFilterViewHolder holder) {
            return holder.appContext;
        }

        static String getToAnswer(DateTimeFilterViewHolder holder) {
            return holder.toAnswer;
        }

        static void setFromAnswer(DateTimeFilterViewHolder holder, String fromAnswer) {
            holder.fromAnswer = fromAnswer;
        }

        static void setToAnswer(DateTimeFilterViewHolder holder, String toAnswer) {
            holder.toAnswer = toAnswer;
        }
    }
}
