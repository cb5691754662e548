package com.quarador.android.ouc.plugins.customerservice;

import com.quarador.android.ouc.plugins.aboutme.SuggestionLFView;

/**
 * 在线客服 (study and message tabs): the consultation screen, which sends a question with a
 * contact number and dials the service line.
 */
public class CustomerServicesActivity extends SuggestionLFView {
}
