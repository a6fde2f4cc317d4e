/*
 * Three priority levels; PriorityTask's factories use DEFAULT and VERY_LOW.
 */
package async.task;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
