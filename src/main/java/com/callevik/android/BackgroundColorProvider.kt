package com.callevik.android

/** Source of the configured background colours (read through AppColors.getColorOrEmpty). */
interface BackgroundColorProvider
