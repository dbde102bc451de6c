/*
 * Empty class carrying only the BindingBuildInfo annotation, with no members.
 */
package com.project.mag;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {

}
