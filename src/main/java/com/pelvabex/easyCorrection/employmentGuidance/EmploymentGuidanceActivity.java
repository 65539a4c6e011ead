package com.pelvabex.easyCorrection.employmentGuidance;

import com.pelvabex.common.ui.HtmlActivity;

/**
 * 就业指导: the guide page, opened with the "title" and "url" extras that HtmlActivity reads.
 */
public class EmploymentGuidanceActivity extends HtmlActivity {
}
