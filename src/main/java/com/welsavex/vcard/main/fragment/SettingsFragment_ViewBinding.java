/*
 * Connects the four settings rows to SettingsFragment's actions. Each required view gets its own
 * click listener built with this binding and the fragment, and is kept in a field. unbind()
 * detaches and drops all four listeners; it sets no fields on the fragment, so it has none to
 * clear.
 */
package com.welsavex.vcard.main.fragment;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.a1219428434.egk.R;

import app.vcard.handler.AboutClickListener;
import app.vcard.handler.FeedbackClickListener;
import app.vcard.handler.PrivacyPolicyClickListener;
import app.vcard.handler.TutorialClickListener;

public class SettingsFragment_ViewBinding implements Unbinder
{
  public SettingsFragment target;

  public View feedbackView;

  public View tutorialView;

  public View aboutView;

  public View privacyPolicyView;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the method the row triggers and appears only in the error
    // raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.feedback_tv, "method 'openFeedback'");
    feedbackView = view;
    view.setOnClickListener(new FeedbackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tutorial_tv, "method 'openTutorial'");
    tutorialView = view;
    view.setOnClickListener(new TutorialClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.about_tv, "method 'openAbout'");
    aboutView = view;
    view.setOnClickListener(new AboutClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.privacy_policy_tv, "method 'openPrivacyPolicy'");
    privacyPolicyView = view;
    view.setOnClickListener(new PrivacyPolicyClickListener(this, target));
  }

  @Override
  public void unbind() {
    // Unlike the other bindings, this reads the field directly; a second call still fails here
    // because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    feedbackView.setOnClickListener(null);
    feedbackView = null;
    tutorialView.setOnClickListener(null);
    tutorialView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
  }
}
