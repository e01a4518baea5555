/*
 * Holds the app palette as colour ints resolved from resources when the object is first used, and
 * converts between those ints and palette names such as PC_500. getColor turns a name into a
 * colour: it tries a lookup chosen by the name's prefix, then falls back to getColorMap.
 * getColorNames maps the other way, from colour int to name, so inflated views can be recognised
 * as using a palette colour. getViewDetailsMap gives, per content-description string, the palette
 * names for a view's fill and stroke, and the remaining helpers stroke or tint views.
 */
package com.callevik.android

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioButton
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import com.callevik.android.ApplicationFile

object AppColors {

    /**
     * resolveColor fills each palette field during object initialisation, so
     * ApplicationFile.getInstance() must already supply a context when AppColors is first touched.
     */
    private var pc500Color: Int = resolveColor(R.color.PC_500)
    private var pc500Alpha10Color: Int = resolveColor(R.color.PC_500_10)
    private var ac500Color: Int = resolveColor(R.color.AC_500)
    private var ac500Alpha10Color: Int = resolveColor(R.color.AC_500_10)
    private var sc1500Color: Int = resolveColor(R.color.SC_1_500)
    private var sc2500Color: Int = resolveColor(R.color.SC_2_500)
    private var sc3500Color: Int = resolveColor(R.color.SC_3_500)
    private var sc4500Color: Int = resolveColor(R.color.SC_4_500)
    private var sc5500Color: Int = resolveColor(R.color.SC_5_500)
    private var sc6500Color: Int = resolveColor(R.color.SC_6_500)
    private var su1500Color: Int = resolveColor(R.color.SU_1_500)
    private var su2500Color: Int = resolveColor(R.color.SU_2_500)
    private var su2500Alpha20Color: Int = resolveColor(R.color.SU_2_500_20)
    private var su3500Color: Int = resolveColor(R.color.SU_3_500)
    private var bg1Color: Int = resolveColor(R.color.BG_1)
    private var bg2Color: Int = resolveColor(R.color.BG_2)
    private var bg3Color: Int = resolveColor(R.color.BG_3)
    private var hov1Color: Int = resolveColor(R.color.HOV_1)
    private var bottomNavText1Color: Int = resolveColor(R.color.BOTTOM_NAV_TEXT_1)

    private var colorCache: MutableMap<String, String> = mutableMapOf()

    /**
     * Builds the reverse lookup, colour int to palette name, on every call. The keys are resolved
     * colours, so two resources that resolve to the same value collapse into one entry, and mapOf
     * keeps the name given last. Each name is also a key of getColorMap and can be passed straight
     * to getColor.
     */
    @JvmStatic
    fun getColorNames(): Map<Int, String> {
        return mapOf(
                pc500Color to "PC_500",
                pc500Alpha10Color to "PC_500_10",
                ac500Color to "AC_500",
                ac500Alpha10Color to "AC_500_10",
                su1500Color to "SU_1_500",
                su2500Color to "SU_2_500",
                su3500Color to "SU_3_500",
                sc1500Color to "SC_1_500",
                sc2500Color to "SC_2_500",
                sc2500Color to "SC_2_500",
                sc3500Color to "SC_3_500",
                sc4500Color to "SC_4_500",
                sc5500Color to "SC_5_500",
                sc6500Color to "SC_6_500",
                bg1Color to "BG1",
                bg2Color to "BG2",
                bg3Color to "BG3",
                hov1Color to "HOV1"
        )
    }

    /**
     * Maps a content description to the palette names for the view's GradientDrawable fill and
     * stroke: primary fills with PC_500 and has no stroke, and the outlined variants fill with BG1
     * and stroke with PC_500. An empty name leaves that part untouched, so FCChatBoxLayout gets
     * only a stroke. Every non-empty name must be a key of getColorMap, because getColor falls
     * back to that map with a non-null assertion.
     */
    @JvmStatic
    fun getViewDetailsMap(): Map<String, ViewDetails> {
        val primary = ViewDetails(solidColor = "PC_500")
        return mapOf(
                "CLContinueButton" to primary,
                "LSFingerPrintButton" to primary,
                "LSLoginButton" to primary,
                "LSSignInWithPhone" to primary.copy(solidColor = "BG1", strokeColor = "PC_500"),
                "LSCompanyButton" to primary.copy(solidColor = "BG1", strokeColor = "PC_500"),
                "LSSignInWithEmail" to primary.copy(solidColor = "BG1", strokeColor = "PC_500"),
                "LSButtonSignUp" to primary.copy(solidColor = "BG1", strokeColor = "PC_500"),
                "PPSendButton" to primary,
                "EFSendMessage" to primary,
                "RSSignUpButton" to primary,
                "RSSignInWithEmail" to primary.copy(solidColor = "BG1", strokeColor = "PC_500"),
                "RSSignInWithPhone" to primary.copy(solidColor = "BG1", strokeColor = "PC_500"),
                "OFConfirmOTP" to primary,
                "OFEmailOtpSend" to primary,
                "FPSend" to primary,
                "EFEnableButton" to primary,
                "CLFStartConversation" to primary,
                "AGUnreadMessage" to primary.copy(solidColor = "AC_500"),
                "GMAddMemberImage" to primary,
                "FCChatBoxLayout" to primary.copy(solidColor = "", strokeColor = "PC_500"),
                "FCCollapseView" to primary,
                "FCSendMessage" to primary,
                "FCBroadcastMessage" to primary,
                "DDDateChat" to primary.copy(solidColor = "PC_500_10"),
                "CNNotificationChat" to primary.copy(solidColor = "SU_2_500_20"),
                "SRJoinGroup" to primary,
                "FAFilters" to primary,
                "EXDetailsRetry" to primary.copy(solidColor = "AC_500"),
        )
    }

    /**
     * A blank name yields 0, which callers read as no colour. Otherwise the first two characters
     * choose the lookup and everything after the third character is passed to it. For example,
     * "PC_500" gives PC and "500", "HOV1" gives HO and "1", and "BG1" gives BG and an empty
     * string. A non-blank name shorter than three characters makes substring throw.
     */
    @ColorInt
    @JvmStatic
    fun getColor(color: String): Int {
        if (color.isBlank()) return 0
        var parsedColor = ""
        val actualColor = color.substring(3, color.length)
        val prefix = color.substring(0, 2)
        when (prefix) {
            "BG" -> {
                parsedColor = getColorOrEmpty(actualColor, null) ?: ""
            }

            "PC" -> {
                parsedColor = parseColorString(actualColor, null) ?: ""
            }

            "AC" -> {
                parsedColor = parseColorString(actualColor, null) ?: ""
            }

            "HO" -> {
                parsedColor = parseColorString(actualColor, null) ?: ""
            }

            "SU" -> {
                parsedColor = parseColorString(actualColor, null) ?: ""
            }

            "SC" -> {
                parsedColor = parseColorString(actualColor, null) ?: ""
            }
        }
        // A non-blank lookup result must be in a format Color.parseColor accepts, or the call
        // throws. A blank result falls back to getColorMap, where the full name, such as "PC_500",
        // must be a key.
        val colorValue = if (parsedColor.isNotBlank()) {
            Color.parseColor(parsedColor)
        } else {
            getColorMap()[color]!!
        }
        return colorValue
    }

    @JvmStatic
    fun getColorString(colorCode: String, colorProvider: ColorProvider?): String {
        // A null from parseColorString becomes the text "null" through toString, not an empty
        // string.
        return parseColorString(colorCode, colorProvider).toString()
    }

    @JvmStatic
    fun parseColorString(colorCode: String, colorProvider: ColorProvider?): String? {
        return ""
    }

    @JvmStatic
    fun getColorOrEmpty(colorCode: String, colorProvider: BackgroundColorProvider?): String {
        return ""
    }

    @ColorInt
    @JvmStatic
    fun resolveColor(@ColorRes colorRes: Int): Int {
        // The colour is resolved against the application context, not a view's context, so no
        // activity theme takes part.
        return ContextCompat.getColor(ApplicationFile.getInstance().applicationContext, colorRes)
    }

    /** The palette as configured for the company, read through parseColorString. */
    private val configuredColors = object : ColorProvider {
        override fun parseColorString(colorCode: String, colorProvider: ColorProvider?): String? =
            AppColors.parseColorString(colorCode, colorProvider)
    }

    /**
     * This method and getDefaultColorProvider return the same configuredColors instance, so
     * neither returns null despite the nullable type.
     */
    @JvmStatic
    fun getColorProvider(): ColorProvider? = configuredColors

    @JvmStatic
    fun getDefaultColorProvider(): ColorProvider? = configuredColors

    /**
     * Returns color map to parse color at runtime
     */
    @JvmStatic
    fun getColorMap(): Map<String, Int> {
        // Builds a new map on each call, so callers cannot change the stored palette through it.
        // The BG and HOV keys have no underscore (BG1, HOV1).
        val colorMap: MutableMap<String, Int> = mutableMapOf()
        colorMap["PC_500"] = pc500Color
        colorMap["PC_500_10"] = pc500Alpha10Color
        colorMap["AC_500"] = ac500Color
        colorMap["AC_500_10"] = ac500Alpha10Color
        colorMap["SU_1_500"] = su1500Color
        colorMap["SU_2_500"] = su2500Color
        colorMap["SU_2_500_20"] = su2500Alpha20Color
        colorMap["SU_3_500"] = su3500Color
        colorMap["SC_1_500"] = sc1500Color
        colorMap["SC_2_500"] = sc2500Color
        colorMap["SC_2_500"] = sc2500Color
        colorMap["SC_3_500"] = sc3500Color
        colorMap["SC_4_500"] = sc4500Color
        colorMap["SC_5_500"] = sc5500Color
        colorMap["SC_6_500"] = sc6500Color
        colorMap["BG1"] = bg1Color
        colorMap["BG2"] = bg2Color
        colorMap["BG3"] = bg3Color
        colorMap["HOV1"] = hov1Color

        return colorMap
    }

    /**
     * Sets a one-pixel PC_500 stroke on the second child of the view's state-list background. The
     * background must be a StateListDrawable whose container state has a GradientDrawable at index
     * 1; otherwise a cast or the index throws.
     */
    @JvmStatic
    fun applyStrokeToBackground(view: View) {
        val selectableItemBackground = view.background as StateListDrawable
        val drawableContainerState = selectableItemBackground.constantState as DrawableContainer.DrawableContainerState
        val gradientDrawableContainer = drawableContainerState.children[1] as GradientDrawable
        gradientDrawableContainer.setStroke(1, getColor("PC_500"))
        view.background = selectableItemBackground
    }

    /**
     * SwitchCompat takes the separate thumb and track lists. CheckBox and RadioButton take
     * colorStateList through CompoundButtonCompat. Any other CompoundButton is left as it is.
     */
    @JvmStatic
    fun tintCompoundButtons(buttonList: ArrayList<CompoundButton>, colorStateList: ColorStateList, thumbTintList: ColorStateList?, trackTintList: ColorStateList?) {
        for (compoundButton in buttonList) {
            when (compoundButton) {
                is SwitchCompat -> {
                    compoundButton.trackTintList = trackTintList
                    compoundButton.thumbTintList = thumbTintList
                }
                is CheckBox -> {
                    CompoundButtonCompat.setButtonTintList(compoundButton, colorStateList)
                }
                is RadioButton -> {
                    CompoundButtonCompat.setButtonTintList(compoundButton, colorStateList)
                }
            }
        }
    }

    @JvmStatic
    fun reset() {
    }

    @JvmStatic
    fun resetWith(appState: AppState?) {
        reset()
    }

    /**
     * An empty or blank name means that part of the background keeps its inflated colour.
     */
    data class ViewDetails(
            val solidColor: String = "",
            val strokeColor: String = ""
    )
}
