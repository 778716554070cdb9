package com.velvitra.helpers.timeLineView

/** The look of a timeline's rows; sizes in pixels, colours as colour values. */
data class TimelineAttributes(
    var markerSize: Float,
    var markerColor: Int,
    var markerInCenter: Boolean,
    var markerLeftPadding: Float,
    var markerTopPadding: Float,
    var markerRightPadding: Float,
    var markerBottomPadding: Float,
    var linePadding: Float,
    var lineWidth: Float,
    var startLineColor: Int,
    var endLineColor: Int,
    var lineStyle: Int,
    var lineStyleDashLength: Float,
    var lineStyleDashGap: Float
)
