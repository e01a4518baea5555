/*
 * Recolours each view right after ViewPump inflates it, so palette colours baked into layouts are
 * replaced with values from AppColors. intercept lets the chain inflate the view, then reads its
 * background and text colours. It looks each one up in a reverse palette map captured at
 * construction and rewrites only a few recognised palette names. It then uses the content
 * description to apply the fill and stroke from getViewDetailsMap, followed by per-description
 * tinting of compound drawables and input strokes.
 */
package com.callevik.android

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.VectorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.get
import com.lamudi.phonefield.PhoneInputLayout
import io.github.inflationx.viewpump.InflateResult
import io.github.inflationx.viewpump.Interceptor

internal class ColorTintInterceptor : Interceptor {

    /**
     * These maps are captured once, when the interceptor is built.
     */
    private val colorNames = AppColors.getColorNames()

    private val viewDetails = AppColors.getViewDetailsMap()

    /**
     * Only colours named PC_500, AC_500 or PC_500_10 are rewritten, and only on a ColorDrawable or
     * ShapeDrawable. For example, a ColorDrawable equal to the resolved PC_500 resource gets
     * AppColors.getColor("PC_500"). If that returns 0, the inflated value is kept.
     */
    private fun applyDrawableColor(@ColorInt colorValue: Int, drawable: Drawable) {
        var colorValue = colorValue
        if (colorNames[colorValue] == "PC_500" || colorNames[colorValue] == "AC_500" || colorNames[colorValue] == "PC_500_10") {
            val color = AppColors.getColor(colorNames[colorValue] ?: "")
            if (color != 0) {
                colorValue = color
            }
            when (drawable) {
                is ColorDrawable -> drawable.color = colorValue
                is ShapeDrawable -> drawable.paint.color = colorValue
            }
        }
    }

    private fun tintPasswordIcon(password: View) {
        // The view only supplies a context. The cast requires ic_password_hidden to load as a
        // platform VectorDrawable.
        val drawable = ContextCompat.getDrawable(password.context, R.drawable.ic_password_hidden) as VectorDrawable

        drawable.setTint(AppColors.getColor("PC_500"))
    }

    /**
     * Uses the same name check as applyDrawableColor, plus AC_500_10. Button and EditText are
     * TextView subclasses, so every branch calls the same setTextColor.
     */
    private fun applyTextColor(textView: View, @ColorInt colorValue: Int) {
        var colorValue = colorValue
        if (colorNames[colorValue] == "PC_500" || colorNames[colorValue] == "AC_500" || colorNames[colorValue] == "PC_500_10" || colorNames[colorValue] == "AC_500_10") {
            val color = AppColors.getColor(colorNames[colorValue] ?: "")
            if (color != 0) {
                colorValue = color
            }
            when (textView) {
                is Button -> textView.setTextColor(colorValue)
                is EditText -> textView.setTextColor(colorValue)
                is TextView -> textView.setTextColor(colorValue)
            }
        }
    }

    /**
     * 0 means no readable colour, which includes GradientDrawable backgrounds. It passes
     * hasColorName only if a palette entry itself resolves to 0.
     */
    @ColorInt
    private fun getDrawableColor(drawable: Drawable): Int {
        return when (drawable) {
            is ShapeDrawable -> drawable.paint.color
            is ColorDrawable -> drawable.color
            else -> 0
        }
    }

    /**
     * Only the default-state colour is read, and setTextColor later replaces any state list with
     * that single colour.
     */
    @ColorInt
    private fun getViewTextColor(view: View): Int {
        return when (view) {
            is EditText -> view.textColors.defaultColor
            is Button -> view.textColors.defaultColor
            is TextView -> view.textColors.defaultColor
            else -> 0
        }
    }

    /**
     * Tints the end drawable at index 2, which must exist. EditText is tested first because it is
     * also a TextView, and any other TextView must be an AppCompatTextView.
     */
    private fun tintCompoundDrawable(view: View, colorString: String) {
        when (view) {
            is EditText -> view.compoundDrawablesRelative[2].setTint(AppColors.getColor(colorString))
            is TextView -> (view as AppCompatTextView).compoundDrawablesRelative[2].setTint(AppColors.getColor(colorString))
        }
    }

    override fun intercept(chain: Interceptor.Chain): InflateResult {
        val inflateResult = chain.proceed(chain.request())
        val view = inflateResult.view

        if (view != null) {
            if (view.background != null) {
                // MAIN THEME PROCESS
                val drawableColor = getDrawableColor(view.background)
                if (drawableColor.hasColorName()) {

                    applyDrawableColor(drawableColor, view.background)
                }
            }

            val textColor = getViewTextColor(view)
            if (textColor.hasColorName()) {

                applyTextColor(view, textColor)
            }

            // APPLY COLOR IF HAVE COLOR DETAILS INFORMATION IN VIEW DETAILS.
            val contentDescription = view.contentDescription

            // Matching uses equals against String keys, so only a plain String description finds
            // an entry. Listed views need a GradientDrawable background for the casts.
            contentDescription?.let { its ->
                if (viewDetails.containsKey(its)) {
                    val details = viewDetails[its]
                    details?.let {

                        if (details.solidColor.isNotBlank()) {
                            (view.background as GradientDrawable).setColor(AppColors.getColor(details.solidColor))
                        }

                        if (details.strokeColor.isNotBlank()) {
                            (view.background as GradientDrawable).setStroke(1, AppColors.getColor(details.strokeColor))
                        }
                    }
                }

                // SPECIAL PROCESS FOR SOME VIEWS ONLY
                when (its) {
                    "LSTextResetCompany" -> {
                        (view as AppCompatTextView).compoundDrawablesRelative[0].setTint(AppColors.getColor("AC_500"))
                    }
                    "LSLanguageTextView" -> {
                        (view as AppCompatTextView).compoundDrawablesRelative[0].setTint(AppColors.getColor("PC_500"))

                        // This view needs both a start and an end drawable.
                        tintCompoundDrawable(view, "PC_500")
                    }
                    "FCChatBoxLayout" -> {
                        tintCompoundDrawable(view as EditText, "PC_500")
                    }
                    "FCPassword", "FCCPassword" -> {
                        tintPasswordIcon(view)

                        tintCompoundDrawable(view as EditText, "PC_500")
                    }
                    "LSPassword", "FEPassword", "FPPassword" -> {
                        tintPasswordIcon(view)

                        tintCompoundDrawable(view as EditText, "PC_500")

                        // common stroke for EditText which have exactly above id. variables
                        AppColors.applyStrokeToBackground(view)
                    }
                    "LoginPhoneInput",
                    "EmailLogin",
                    "LoginEmailEditText",
                    "PhonePasswordPhoneEditText",
                    "EnterMobileNumberEditText",
                    "SignUpNameEditText",
                    "SignUpNumberEditText",
                    "RegisterPhoneEditText",
                    "RegisterNameEditText",
                    "EnterEmailEditText",
                    -> {
                        // The stroke goes on the second child of the layout's first child, a
                        // LinearLayout. That child must carry the state-list background
                        // applyStrokeToBackground expects, and get throws if either child is
                        // missing.
                        if (view is PhoneInputLayout) {
                            val viewGroup = view as ViewGroup
                            val linearLayout = viewGroup.get(0) as LinearLayout
                            val editTextOfPhoneField = linearLayout.get(1)

                            AppColors.applyStrokeToBackground(editTextOfPhoneField)
                        } else {
                            AppColors.applyStrokeToBackground(view)
                        }
                    }
                }
            }
        }

        return inflateResult
    }

    /**
     * Only colours exactly equal to a resolved palette value go on to be recoloured.
     */
    private fun Int.hasColorName() = colorNames.containsKey(this)
}
