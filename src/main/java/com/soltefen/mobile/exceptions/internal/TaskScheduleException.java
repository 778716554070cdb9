/*
 * Signals a scheduling failure tagged with either a TaskType or a FallbackTaskType. getType
 * returns whichever one was supplied, preferring the TaskType, and only the TaskType constructor
 * sets an already-scheduled message.
 */
package com.soltefen.mobile.exceptions.internal;

import com.soltefen.mobile.scheduling.TaskScheduler;

public class TaskScheduleException extends Exception {

    private TaskScheduler.FallbackTaskType fallbackType;
    private TaskScheduler.TaskType taskType;

    public TaskScheduleException(TaskScheduler.FallbackTaskType fallbackType) {
        this.fallbackType = fallbackType;
    }
    public TaskScheduleException(TaskScheduler.TaskType type) {
        super("Task of type "+type.name()+" is already scheduled.");
        taskType = type;
    }

    public Enum getType(){
        return taskType == null ? fallbackType : taskType;
    }

}
