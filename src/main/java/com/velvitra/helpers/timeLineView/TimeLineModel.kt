package com.velvitra.helpers.timeLineView

/** One stage of a timeline: its text and whether it is done. */
data class TimeLineModel(
    val message: String,
    val status: OrderStatus
)

enum class OrderStatus { COMPLETED, ACTIVE, INACTIVE }
