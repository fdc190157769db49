/*
 * Calls the presenter makes on the screen: read or set the input text, set the result text, clear,
 * animate evaluation.
 */
package com.telrovo.yixiubrother.fg.lifeAssistant.calculator;

public interface ICalculatorView {


    void showResult(String result);

    void clearResult();

    void showInput(String input);

    void clearInput();

    String getInput();
    
    void startOperAnim();
}
