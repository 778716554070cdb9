package com.soltefen.mobile.scheduling;

import com.soltefen.mobile.exceptions.internal.TaskScheduleException;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs the agent's background tasks (configuration fetch, event dispatch, ANR watch) on one
 * scheduler thread, at most one task of each type at a time.
 */
public class TaskScheduler {

    public enum TaskType {
        Service,
        Anr
    }

    public enum FallbackTaskType {
    }

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final Map<TaskType, ScheduledFuture<?>> tasks = new EnumMap<>(TaskType.class);

    /**
     * Runs the task once after delayMillis. A pending task of the same type is replaced when
     * replace is set; otherwise TaskScheduleException is raised.
     */
    public synchronized void schedule(Runnable task, TaskType type, boolean replace, long delayMillis) throws TaskScheduleException {
        claim(type, replace);
        tasks.put(type, executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS));
    }

    /**
     * Runs the task every periodMillis, the first time after initialDelayMillis, until the type is
     * cancelled. Raises TaskScheduleException when a task of the type is still scheduled.
     */
    public synchronized void schedule(Runnable task, TaskType type, long initialDelayMillis, long periodMillis) throws TaskScheduleException {
        claim(type, false);
        tasks.put(type, executor.scheduleAtFixedRate(task, initialDelayMillis, periodMillis, TimeUnit.MILLISECONDS));
    }

    public synchronized void cancel(TaskType type) {
        ScheduledFuture<?> future = tasks.remove(type);
        if (future != null) {
            future.cancel(false);
        }
    }

    private void claim(TaskType type, boolean replace) throws TaskScheduleException {
        ScheduledFuture<?> pending = tasks.get(type);
        if (pending != null && !pending.isDone()) {
            if (!replace) {
                throw new TaskScheduleException(type);
            }
            pending.cancel(false);
        }
    }
}
