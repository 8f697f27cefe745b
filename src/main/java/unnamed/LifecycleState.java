/*
 * States of an activity's lifecycle as BaseActivity tracks them.
 */
package unnamed;

public enum LifecycleState {
    INITIALIZED, CREATED, STARTED, RESUMED, DESTROYED
}
