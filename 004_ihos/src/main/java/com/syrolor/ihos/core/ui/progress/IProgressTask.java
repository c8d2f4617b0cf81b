/*
 * Marker type with no methods; ProgressEnv collects instances as finished tasks.
 */
package com.syrolor.ihos.core.ui.progress;

public interface IProgressTask {
}
