package com.pelvabex.easyCorrection;

import com.pelvabex.common.ui.EventBusActivity;

/**
 * Common base of the education and community screens (MyActiveActivity and its subclasses).
 */
public class EducationDefaultActivity extends EventBusActivity {
}
