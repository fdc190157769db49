/*
 * Key actions a calculator screen forwards to its presenter: digits, point, operators, delete,
 * clear, evaluate, back.
 */
package com.telrovo.yixiubrother.fg.lifeAssistant.calculator;

public interface ICalculatorPresentor {

    void onDel();

    void operator();

    void onInputNumber(int number);

    void onInputPoint();

    void onOperator(int oper);

    void onClear();

    void onBack();
}
