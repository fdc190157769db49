/*
 * Drives a button calculator: key handlers update the view's input text and, alongside it, a token
 * list of operands and operators, guided by a small input-state machine. mLastInputstatus decides
 * how each key extends the list and which keys are ignored, and END or ERROR make the next digit
 * start a fresh expression. Evaluation (operator()) collapses the list in place, multiply and
 * divide first and then add and subtract, each left to right. A delayed Handler message then moves
 * the expression to the result line, puts the value on the input line and keeps that value as the
 * sole token so a following operator continues from it.
 */
package com.telrovo.yixiubrother.fg.lifeAssistant.calculator;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telrovo.yixiubrother.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CalculatorPresentor implements ICalculatorPresentor {

    /**
     * Values of mCurrentInputstatus and mLastInputstatus that record the kind of key last
     * accepted.
     */
    public static final int INPUT_NUMBER = 1;
    public static final int INPUT_POINT = 0;
    public static final int INPUT_OPERATOR = -1;

    /**
     * Message code for the delayed result display; it shares the value 1 with INPUT_NUMBER but is
     * only compared against msg.what.
     */
    public static final int SHOW_RESULT_DATA = 1;
    /**
     * Extra states that only mLastInputstatus takes: END after a finished calculation, ERROR after
     * a division by zero.
     */
    public static final int END = -2;
    public static final int ERROR = -3;

    private Context mContext;
    private ICalculatorView mCalculatorView;
    /**
     * Kind of the key being handled now; each key handler sets it just before calling
     * processInputChar.
     */
    private int mCurrentInputstatus;
    /**
     * State left by the previous accepted key, or END or ERROR; it decides which keys are ignored
     * and how processInputChar extends mInputList.
     */
    private int mLastInputstatus = INPUT_NUMBER;
    /**
     * Created without a Looper argument, so it binds to the thread that builds the presenter, and
     * the message posted by operator() is handled on that thread.
     */
    private Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_RESULT_DATA:
                    // On division by zero finish() has already emptied the list, so nothing is
                    // shown beyond the blank result that operator() set.
                    if (mLastInputstatus == ERROR) break;

                    // The typed expression moves to the result line, and the collapsed value, now
                    // the only token, goes to the input line.
                    mCalculatorView.showResult(mCalculatorView.getInput());
                    mCalculatorView.showInput(mInputList.get(0).input);
                    // The item must be read before finish() clears the list; saveResult puts it
                    // back as the left operand for a following operator.
                    CalculatorItem item = mInputList.get(0);
                    finish();
                    saveResult(item);
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Maps key codes to display strings; the operator strings are also how findHighOperator and
     * findLowOperator recognise operator tokens, so token text must match these resources exactly.
     */
    private HashMap<Integer, String> mCharMap = new HashMap<Integer, String>();
    /**
     * Tokens of the current expression, alternating operand and operator, e.g. typing 12.5 add 3
     * gives [12.5 (DOUBLE), add (OPERATOR), 3 (INT)]; clearInput seeds it with one empty INT
     * operand.
     */
    private List<CalculatorItem> mInputList = new ArrayList<CalculatorItem>();


    /**
     * Fills the key map, then onClear shows a zero result and seeds mInputList with an empty
     * operand, which later key handlers expect to find.
     */
    public CalculatorPresentor(Context context, ICalculatorView calculatorView) {
        mContext = context;
        mCalculatorView = calculatorView;
        initData();
        mCalculatorView.showResult("");
        onClear();
    }

    private void initData() {

        mCharMap.put(CalculatorConstant.CALCULATOR_ADD, mContext.getResources().getString(R.string.add));
        mCharMap.put(CalculatorConstant.CALCULATOR_SUB, mContext.getResources().getString(R.string.sub));
        mCharMap.put(CalculatorConstant.CALCULATOR_MULTIPLY, mContext.getResources().getString(R.string.multply));
        mCharMap.put(CalculatorConstant.CALCULATOR_DIVIDE, mContext.getResources().getString(R.string.divide));
        mCharMap.put(CalculatorConstant.CALCULATOR_ZERO, mContext.getResources().getString(R.string.zero));
        mCharMap.put(CalculatorConstant.CALCULATOR_ONE, mContext.getResources().getString(R.string.one));
        mCharMap.put(CalculatorConstant.CALCULATOR_TWO, mContext.getResources().getString(R.string.two));
        mCharMap.put(CalculatorConstant.CALCULATOR_THREE, mContext.getResources().getString(R.string.three));
        mCharMap.put(CalculatorConstant.CALCULATOR_FOUR, mContext.getResources().getString(R.string.four));
        mCharMap.put(CalculatorConstant.CALCULATOR_FIVE, mContext.getResources().getString(R.string.five));
        mCharMap.put(CalculatorConstant.CALCULATOR_SIX, mContext.getResources().getString(R.string.six));
        mCharMap.put(CalculatorConstant.CALCULATOR_SEVEN, mContext.getResources().getString(R.string.seven));
        mCharMap.put(CalculatorConstant.CALCULATOR_EIGHT, mContext.getResources().getString(R.string.eight));
        mCharMap.put(CalculatorConstant.CALCULATOR_NINE, mContext.getResources().getString(R.string.nine));
        mCharMap.put(CalculatorConstant.CALCULATOR_POINT, mContext.getResources().getString(R.string.point));
        mCharMap.put(CalculatorConstant.CALCULATOR_EQUEAL, mContext.getResources().getString(R.string.equal));

    }

    @Override
    public void onInputNumber(int number) {

        // After a result or an error, a digit starts a new expression instead of extending the old
        // one.
        if (mLastInputstatus == END || mLastInputstatus == ERROR) {
            clearInput();
        }

        String c = mCharMap.get(number);

        String s = mCalculatorView.getInput();
        // A lone 0 on the display is replaced, so typing 5 shows 5 rather than 05.
        if ("0".equals(s)) {
            mCalculatorView.showInput(c);
        } else {
            mCalculatorView.showInput(s + c);
        }

        mCurrentInputstatus = INPUT_NUMBER;


        processInputChar(c);

    }

    @Override
    public void onInputPoint() {
        // INPUT_POINT stays set for every digit typed after the point (see processInputChar), so
        // this rejects any second point in the same number, not just a repeated key.
        if (mLastInputstatus == INPUT_POINT) {
            return;
        }
        if (mLastInputstatus == END || mLastInputstatus == ERROR) {
            clearInput();
        }

        String c = mCharMap.get(CalculatorConstant.CALCULATOR_POINT);
        String s = mCalculatorView.getInput();
        // After an operator the display gets a leading 0, matching the "0." token that
        // processInputChar creates in that case, e.g. 5 add then point shows 5+0.
        if (mLastInputstatus == INPUT_OPERATOR) {
            s += "0";
        }
        mCalculatorView.showInput(s + c);
        mCurrentInputstatus = INPUT_POINT;

        processInputChar(c);
    }

    @Override
    public void onOperator(int oper) {
        // A second operator in a row is ignored, as is any operator after a division by zero.
        if (mLastInputstatus == INPUT_OPERATOR || mLastInputstatus == ERROR) {
            return;
        }

        // After a result, the saved value stays as the left operand; treating the state as a
        // number lets the operator be appended after it.
        if (mLastInputstatus == END) {
            mLastInputstatus = INPUT_NUMBER;
        }

        String c = mCharMap.get(oper);
        String s = mCalculatorView.getInput();
        // When the display is just 0, the first token is overwritten with "0" INT so the
        // expression has a real left operand before the operator.
        if (s.equals("0")) {
            mCalculatorView.showInput(s + c);
            CalculatorItem item = mInputList.get(0);
            item.input = "0";
            item.type = CalculatorConstant.CALCULATOR_TYPE_INT;
            mInputList.set(0, item);
        } else {
            mCalculatorView.showInput(s + c);
        }

        mCurrentInputstatus = INPUT_OPERATOR;

        processInputChar(c);
    }

    @Override
    public void onDel() {
        // After an error the old expression is dropped before deleting.
        if (mLastInputstatus == ERROR) {
            clearInput();
        }

        String s = mCalculatorView.getInput();
        // Deleting the last remaining character shows 0 and, through finish then saveResult,
        // leaves a single empty operand with state END, so the next digit starts afresh.
        if (s.length() != 1) {

            mCalculatorView.showInput(s.substring(0, s.length() - 1));

            delList();
        } else {
            mCalculatorView.showInput(mContext.getResources().getString(R.string.zero));
            CalculatorItem item = new CalculatorItem();
            item.input = "";
            item.type = CalculatorConstant.CALCULATOR_TYPE_INT;
            finish();
            saveResult(item);
        }
    }

    /**
     * Removes the last character from the last token and recomputes mLastInputstatus from what
     * remains, mirroring the transitions in processInputChar.
     */
    public void delList() {
        CalculatorItem item = mInputList.get(mInputList.size() - 1);
        switch (item.type) {
            case CalculatorConstant.CALCULATOR_TYPE_INT:
                String ss = item.input;
                ss = ss.substring(0, ss.length() - 1);
                // An emptied operand is dropped; the token before it is an operator, so the state
                // becomes INPUT_OPERATOR.
                if ("".equals(ss)) {
                    mInputList.remove(item);
                    mLastInputstatus = INPUT_OPERATOR;
                } else {
                    item.input = ss;
                    mLastInputstatus = INPUT_NUMBER;
                }

                break;

            case CalculatorConstant.CALCULATOR_TYPE_DOUBLE:
                String s = item.input;
                s = s.substring(0, s.length() - 1);
                if ("".equals(s)) {
                    mInputList.remove(item);
                    mLastInputstatus = INPUT_OPERATOR;
                } else if (s.contains(".")) {
                    item.input = s;
                    mLastInputstatus = INPUT_POINT;
                } else {
                    item.input = s;
                    mLastInputstatus = INPUT_NUMBER;
                }
                break;

            // Deleting an operator takes the state from the operand before it: INT gives
            // INPUT_NUMBER, any other type gives INPUT_POINT.
            case CalculatorConstant.CALCULATOR_TYPE_OPERATOR:
                mInputList.remove(item);
                CalculatorItem item_new = mInputList.get(mInputList.size() - 1);
                if (item_new.type == CalculatorConstant.CALCULATOR_TYPE_INT) {
                    mLastInputstatus = INPUT_NUMBER;

                } else {
                    mLastInputstatus = INPUT_POINT;
                }
                break;

        }

    }

    @Override
    public void onClear() {
        if (mCalculatorView != null) {
            mCalculatorView.showResult(mContext.getResources().getString(R.string.zero));
        }
        clearInput();
    }

    @Override
    public void onBack() {

    }

    /**
     * Resets to a new expression: the view's input is cleared and the list holds one empty INT
     * operand, to which processInputChar appends the first digits or point.
     */
    public void clearInput() {
        mCalculatorView.clearInput();

        mLastInputstatus = INPUT_NUMBER;
        mInputList.clear();

        CalculatorItem item = new CalculatorItem();
        item.input = "";
        item.type = CalculatorConstant.CALCULATOR_TYPE_INT;
        mInputList.add(item);
    }

    @Override
    public void operator() {
        // Evaluation needs a right operand after the last operator, and a single token has nothing
        // to compute.
        if (mLastInputstatus == INPUT_OPERATOR || mLastInputstatus == ERROR) {
            return;
        }

        if (mInputList.size() == 1) {
            return;
        }

        mCalculatorView.showResult(" ");
        mCalculatorView.startOperAnim();

        // Multiply and divide collapse first so they bind tighter; add and subtract run only if no
        // division by zero occurred, because finish() has emptied the list in that case.
        findHighOperator(0);

        if (mLastInputstatus != ERROR) {
            findLowOperator(0);
        }


        //延时显示结果，此时是计算中
        mHandler.sendMessageDelayed(mHandler.obtainMessage(SHOW_RESULT_DATA), 300);
    }

    /**
     * Applies one accepted key to mInputList, using mCurrentInputstatus as the new key's kind and
     * mLastInputstatus as the previous state. A digit after an operator opens a new INT token,
     * after digits it extends that token, and after a point it extends it as DOUBLE while keeping
     * INPUT_POINT. A point after an operator opens a "0." token, otherwise it is appended, turning
     * an empty seed into "0.". An operator always becomes its own token. E.g. 1, 2, point, 5 gives
     * 1, 12, 12., 12.5.
     */
    public void processInputChar(String inputChar) {

        switch (mCurrentInputstatus) {
            case INPUT_NUMBER:
                switch (mLastInputstatus) {
                    case INPUT_OPERATOR:
                        CalculatorItem item = new CalculatorItem();
                        item.input = inputChar;
                        item.type = CalculatorConstant.CALCULATOR_TYPE_INT;
                        mInputList.add(item);
                        mLastInputstatus = INPUT_NUMBER;
                        break;
                    case INPUT_NUMBER:
                        item = mInputList.get(mInputList.size() - 1);
                        item.input = item.input + inputChar;
                        item.type = CalculatorConstant.CALCULATOR_TYPE_INT;
                        mLastInputstatus = INPUT_NUMBER;
                        break;
                    default://mLastInputstatus为小数点时, mCurrentInputstatus为数字
                        item = mInputList.get(mInputList.size() - 1);
                        item.input = item.input + inputChar;
                        item.type = CalculatorConstant.CALCULATOR_TYPE_DOUBLE;
                        mLastInputstatus = INPUT_POINT;
                        break;
                }

                break;


            case INPUT_POINT:
                switch (mLastInputstatus) {
                    case INPUT_OPERATOR:
                        CalculatorItem item = new CalculatorItem();
                        item.input = "0" + inputChar;
                        item.type = CalculatorConstant.CALCULATOR_TYPE_DOUBLE;
                        mInputList.add(item);
                        mLastInputstatus = INPUT_POINT;
                        break;

                    default:
                        item = mInputList.get(mInputList.size() - 1);
                        item.input = ("".equals(item.input) ? "0" : item.input) + inputChar;
                        item.type = CalculatorConstant.CALCULATOR_TYPE_DOUBLE;
                        mLastInputstatus = INPUT_POINT;
                        break;
                }

                break;

            case INPUT_OPERATOR:

                CalculatorItem item = new CalculatorItem();
                item.input = inputChar;
                item.type = CalculatorConstant.CALCULATOR_TYPE_OPERATOR;
                mInputList.add(item);
                mLastInputstatus = INPUT_OPERATOR;
                break;

            default:
                break;
        }
    }


    /**
     * Scans from index for the first multiply or divide, folds it with its neighbours into the
     * left operand, removes the operator and right operand, and recurses from the same index,
     * which now holds the next operator. E.g. [2, mul, 3, add, 4, div, 2] becomes [6, add, 4, div,
     * 2], then [6, add, 2]. It always returns -1.
     */
    public int findHighOperator(int index) {

        if (mInputList.size() <= 1 || index >= mInputList.size() || index < 0) {
            return -1;
        }

        CalculatorItem item;
        for (int i = index; i < mInputList.size(); i++) {
            item = mInputList.get(i);
            if (mContext.getResources().getString(R.string.divide).equals(item.input) || mContext.getResources().getString(R.string.multply).equals(item.input)) {
                doHighOperator(item, i);
                // On division by zero the list is already cleared, so stop before removing
                // anything.
                if (mLastInputstatus == ERROR) return -1;
                // The right operand goes first; removing index i first would shift it onto i.
                mInputList.remove(i + 1);
                mInputList.remove(i);
                return findHighOperator(i);
            }
        }

        return -1;

    }

    /**
     * Writes the product or quotient of the operands at index-1 and index+1 into index-1, choosing
     * long or double arithmetic by their token types. A zero divisor instead sets ERROR and clears
     * the list through finish(). The caller removes the operator and the right operand.
     */
    public void doHighOperator(CalculatorItem item, int index) {
        CalculatorItem calItem = null;
        if (mInputList.get(index - 1).type == CalculatorConstant.CALCULATOR_TYPE_INT) {//整型
            long a = Long.parseLong(mInputList.get(index - 1).input);
            long b;
            //整型乘||除
            if (mInputList.get(index + 1).type == CalculatorConstant.CALCULATOR_TYPE_INT) {
                b = Long.parseLong(mInputList.get(index + 1).input);

                if (mContext.getResources().getString(R.string.multply).equals(item.input)) {
                    calItem = new CalculatorItem();
                    calItem.input = String.valueOf(a * b);
                    calItem.type = CalculatorConstant.CALCULATOR_TYPE_INT;
                    mInputList.set(index - 1, calItem);
                } else {
                    // Exact integer division stays INT so later steps keep long arithmetic;
                    // otherwise the quotient becomes DOUBLE, e.g. 6 div 3 gives 2 and 7 div 2
                    // gives 3.5.
                    if (b == 0) {
                        mLastInputstatus = ERROR;
                        this.finish();
                    } else if (a % b != 0) {
                        double d = (double) a / b;
                        calItem = new CalculatorItem();
                        calItem.input = String.valueOf(d);
                        calItem.type = CalculatorConstant.CALCULATOR_TYPE_DOUBLE;
                        mInputList.set(index - 1, calItem);
                    } else {

                        calItem = new CalculatorItem();
                        calItem.input = String.valueOf(a / b);
                        calItem.type = CalculatorConstant.CALCULATOR_TYPE_INT;
                        mInputList.set(index - 1, calItem);
                    }
                }
            } else { /*小数*/
                double d = Double.parseDouble(mInputList.get(index + 1).input);
                if (mContext.getResources().getString(R.string.multply).equals(item.input)) {
                    //整型乘小数
                    calItem = new CalculatorItem();
                    calItem.input = String.valueOf(Operator.mul(a, d));
                    calItem.type = CalculatorConstant.CALCULATOR_TYPE_DOUBLE;
                    mInputList.set(index - 1, calItem);
                } else {
                    d = Double.parseDouble(mInputList.get(index + 1).input);
                    // A decimal divisor such as "0." or "0.0" parses to 0 and is caught here as
                    // well.
                    if (d == 0) {
                        mLastInputstatus = ERROR;
                        this.finish();
                    } else {
                        calItem = new CalculatorItem();
                        calItem.input = String.valueOf(Operator.div(a, d));
                        calItem.type = CalculatorConstant.CALCULATOR_TYPE_DOUBLE;
                        mInputList.set(index - 1, calItem);
                    }
                }
            }
        } else {  //小数
            double c = Double.parseDouble(mInputList.get(index - 1).input);
            double d;
            long b;
            if (mInputList.get(index + 1).type == CalculatorConstant.CALCULATOR_TYPE_INT) { //小数乘整型

                b = Long.parseLong(mInputList.get(index + 1).input);
                if (mContext.getResources().getString(R.string.multply).equals(item.input)) {
                    //小数乘整型
                    calItem = new CalculatorItem();
                    calItem.input = String.valueOf(Operator.mul(b, c));
                    calItem.type = CalculatorConstant.CALCULATOR_TYPE_DOUBLE;
                    mInputList.set(index - 1, calItem);
                } else {
                    if (b == 0) {
                        mLastInputstatus = ERROR;
                        this.finish();
                    } else {
                        calItem = mInputList.get(index - 1);
                        calItem.input = String.valueOf(Operator.div(c, b));
                        calItem.type = CalculatorConstant.CALCULATOR_TYPE_DOUBLE;
                        mInputList.set(index - 1, calItem);
                    }
                }
            } else { //小数
                d = Double.parseDouble(mInputList.get(index + 1).input);
                if (mContext.getResources().getString(R.string.multply).equals(item.input)) {
                    calItem = new CalculatorItem();
                    calItem.input = String.valueOf(Operator.mul(c, d));
                    calItem.type = CalculatorConstant.CALCULATOR_TYPE_DOUBLE;
                    mInputList.set(index - 1, calItem);
                } else {
                    if (d == 0) {
                        mLastInputstatus = ERROR;
                        this.finish();
                    } else {
                        calItem = mInputList.get(index - 1);
                        calItem.input = String.valueOf(Operator.div(c, d));
                        calItem.type = CalculatorConstant.CALCULATOR_TYPE_DOUBLE;
                        mInputList.set(index - 1, calItem);
                    }

                }
            }
        }
    }

    /**
     * The same scan as findHighOperator, for add and subtract, run after every multiply and divide
     * is gone, so it folds left to right: [6, sub, 2, add, 1] gives [4, add, 1], then [5]. There
     * is no error case, and it always returns -1.
     */
    public int findLowOperator(int index) {

        if (mInputList.size() <= 1 || index >= mInputList.size() || index < 0) {
            return -1;
        }

        CalculatorItem item;
        for (int i = index; i < mInputList.size(); i++) {
            item = mInputList.get(i);
            if (mContext.getResources().getString(R.string.sub).equals(item.input) || mContext.getResources().getString(R.string.add).equals(item.input)) {
                doLowOperator(item, i);
                // Same removal order as in findHighOperator, right operand before operator.
                mInputList.remove(i + 1);
                mInputList.remove(i);
                return findLowOperator(i);
            }
        }

        return -1;

    }

    /**
     * Adds or subtracts the neighbours of the operator at index and stores the result in the left
     * operand's item, changed in place; two INT operands give INT, and any DOUBLE operand makes
     * the result DOUBLE.
     */
    public void doLowOperator(CalculatorItem item, int index) {
        CalculatorItem calItem = null;
        if (mInputList.get(index - 1).type == CalculatorConstant.CALCULATOR_TYPE_INT) {//整型
            long a = Long.parseLong(mInputList.get(index - 1).input);
            long b;
            double d;
            //整型加||减
            if (mInputList.get(index + 1).type == CalculatorConstant.CALCULATOR_TYPE_INT) {
                b = Long.parseLong(mInputList.get(index + 1).input);

                if (mContext.getResources().getString(R.string.add).equals(item.input)) {
                    calItem = mInputList.get(index - 1);
                    calItem.input = String.valueOf(a + b);
                    calItem.type = CalculatorConstant.CALCULATOR_TYPE_INT;
                } else {
                    calItem = mInputList.get(index - 1);
                    calItem.input = String.valueOf(a - b);
                    calItem.type = CalculatorConstant.CALCULATOR_TYPE_INT;
                }
            } else {
                d = Double.parseDouble(mInputList.get(index + 1).input);

                if (mContext.getResources().getString(R.string.add).equals(item.input)) {
                    calItem = mInputList.get(index - 1);
                    calItem.input = String.valueOf(Operator.add(a, d));
                    calItem.type = CalculatorConstant.CALCULATOR_TYPE_DOUBLE;
                } else {
                    calItem = mInputList.get(index - 1);
                    calItem.input = String.valueOf(Operator.sub(a, d));
                    calItem.type = CalculatorConstant.CALCULATOR_TYPE_DOUBLE;
                }
            }
        } else {  //小数
            double c = Double.parseDouble(mInputList.get(index - 1).input);
            double d;
            long b;
            if (mInputList.get(index + 1).type == CalculatorConstant.CALCULATOR_TYPE_INT) {
                b = Long.parseLong(mInputList.get(index + 1).input);
                if (mContext.getResources().getString(R.string.add).equals(item.input)) {
                    calItem = mInputList.get(index - 1);
                    // Addition passes the integer first, while subtraction keeps the
                    // left-minus-right order.
                    calItem.input = String.valueOf(Operator.add(b, c));
                    calItem.type = CalculatorConstant.CALCULATOR_TYPE_DOUBLE;
                } else {
                    calItem = mInputList.get(index - 1);
                    calItem.input = String.valueOf(Operator.sub(c, b));
                    calItem.type = CalculatorConstant.CALCULATOR_TYPE_DOUBLE;
                }
            } else {
                d = Double.parseDouble(mInputList.get(index + 1).input);

                if (mContext.getResources().getString(R.string.add).equals(item.input)) {
                    //小数加小数
                    calItem = mInputList.get(index - 1);
                    calItem.input = String.valueOf(Operator.add(c, d));
                    calItem.type = CalculatorConstant.CALCULATOR_TYPE_DOUBLE;
                } else {
                    //小数减小数
                    calItem = mInputList.get(index - 1);
                    calItem.input = String.valueOf(Operator.sub(c, d));
                    calItem.type = CalculatorConstant.CALCULATOR_TYPE_DOUBLE;
                }
            }
        }
    }


    /**
     * Empties the display and the token list but, unlike clearInput, adds no empty seed operand.
     */
    public void clear() {
        mCalculatorView.showInput("");
        mLastInputstatus = INPUT_NUMBER;
        mInputList.clear();

    }

    /**
     * Ends an expression: keeps ERROR if it is set, otherwise marks END, and empties the token
     * list; callers re-add a value with saveResult when one should carry over.
     */
    public void finish() {
        if (mLastInputstatus != ERROR) {
            mLastInputstatus = END;
        }
        mInputList.clear();
    }


    /**
     * Appends the carried-over item, which in this class follows finish() and so becomes the only
     * token.
     */
    public void saveResult(CalculatorItem item) {
        mInputList.add(item);
    }

}
