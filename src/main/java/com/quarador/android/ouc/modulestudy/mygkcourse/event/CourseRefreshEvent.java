/*
 * Carries no fields; an instance of this type is the whole message.
 */
package com.quarador.android.ouc.modulestudy.mygkcourse.event;

public class CourseRefreshEvent {
}
