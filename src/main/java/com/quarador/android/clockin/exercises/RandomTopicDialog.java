/*
 * Shows a small arithmetic quiz that the user must answer before continuing. init finds the views
 * and calls bindData, which draws two random operands and an operator and stores the expected
 * result in mAnswer. regEvent attaches the click listeners to the views that init found, so init
 * has to run first. A correct answer on commit dismisses the dialog and then calls the listener's
 * onContinue. A wrong answer clears the input and keeps the same question.
 */
package com.quarador.android.clockin.exercises;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarador.android.clockin.R;
import com.quarador.android.ouc.modulebase.base.BaseDialog;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;

import java.util.Random;

/**
 * @描述: 随机题目对话框
 */

public final class RandomTopicDialog extends BaseDialog implements View.OnClickListener {

    /**
     * 题目监听
     */
    private OnRandomTopicListener mTopicListener;
    private TextView mTvExercises;
    private EditText mEtAnswer;
    private View mCommit;
    private View mCancel;
    /**
     * 计算题符号
     * 0: +
     * 1: -
     */
    private final String[] mSymbol = new String[]{" + ", " - "};
    /**
     * One generator serves all three draws in bindData: both operands and the operator index.
     */
    private final Random mRandom = new Random();
    /**
     * The expected result of the shown question. It is set only in bindData and read by
     * compareAnswer.
     */
    private int mAnswer;

    public RandomTopicDialog(Context context) {
        super(context, R.style.ModuleBase_Dialog_VideoList_Style);
    }

    /**
     * May stay null; compareAnswer checks for null before calling onContinue.
     */
    public void setTopicListener(OnRandomTopicListener topicListener) {
        mTopicListener = topicListener;
    }

    @Override
    public int getLayoutResourceId(Bundle savedInstanceState) {
        return R.layout.moduleclockin_dialog_do_exercises;
    }

    @Override
    public void init() {
        mTvExercises = (TextView) findViewById(R.id.tv_exercises);
        mEtAnswer = (EditText) findViewById(R.id.et_answer);
        mCommit = findViewById(R.id.tv_commit);
        mCancel = findViewById(R.id.tv_cancel);
        bindData();
    }

    /**
     * Back is consumed and only dismisses the dialog, so no listener method runs on that path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击返回按键 关闭对话框
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void regEvent() {
        mCommit.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id, because one listener instance serves both the commit and
        // the cancel view.
        int id = v.getId();
        if (id == R.id.tv_commit) {
            compareAnswer();

        } else if (id == R.id.tv_cancel) {
            dismiss();
        }
    }

    /**
     * 比较答案
     */
    private void compareAnswer() {
        // The input is trimmed and then compared as text with the decimal form of mAnswer. So " 5
        // " matches 5, but "05" does not.
        String answer = mEtAnswer.getText().toString().trim();
        if (TextUtils.equals(answer, "" + mAnswer)) {
            dismiss();
            if (mTopicListener != null) {
                mTopicListener.onContinue();
            }
        } else {
            // The question is left unchanged, since bindData runs only from init; only the input
            // is cleared.
            mEtAnswer.setText("");
            AlertUtil.showToast("呀哦，答错了哟");
        }
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // Both operands lie in 0..19. Sums can reach 38, and differences stay within 0..19.
        int left = mRandom.nextInt(20);
        int right = mRandom.nextInt(20);
        // Index 0 picks " + " and index 1 picks " - " from mSymbol.
        int symbolIndex = mRandom.nextInt(2);
        String symbol = mSymbol[symbolIndex];
        // For subtraction the larger operand goes first, so the answer is never negative. For
        // example, left 7, right 12 and index 1 show "12 - 7 = " with answer 5, while index 0
        // shows "7 + 12 = " with answer 19.
        int numberOne = calcOne(symbolIndex, left, right);
        int numberTwo = calcTwo(symbolIndex, left, right);
        mTvExercises.setText(numberOne + symbol + numberTwo + " = ");
        mAnswer = calcAnswer(symbolIndex, numberOne, numberTwo);
    }

    /**
     * 计算数字1
     *
     * @param symbolIndex 计算题符号
     * @param left        左
     * @param right       右
     */
    private int calcOne(int symbolIndex, int left, int right) {
        if (symbolIndex == 1) {
            return Math.max(left, right);
        }
        return left;
    }

    /**
     * 计算数字2
     *
     * @param symbolIndex 计算题符号
     * @param left        左
     * @param right       右
     */
    private int calcTwo(int symbolIndex, int left, int right) {
        if (symbolIndex == 1) {
            return Math.min(left, right);
        }
        return right;
    }

    /**
     * 计算答案
     *
     * @param symbolIndex 计算题符号
     * @param numberOne   数字1
     * @param numberTwo   数字2
     */
    private int calcAnswer(int symbolIndex, int numberOne, int numberTwo) {
        if (symbolIndex == 1) {
            return numberOne - numberTwo;
        }
        return numberOne + numberTwo;
    }

    /**
     * 题目监听
     */
    public interface OnRandomTopicListener {
        /**
         * 继续
         */
        void onContinue();

        /**
         * 回退
         */
        void onRandomTopicBack();
    }
}
