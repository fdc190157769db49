/*
 * Pairs a piece of calculator input text with one of CalculatorConstant's type codes.
 */
package com.telrovo.yixiubrother.fg.lifeAssistant.calculator;

/*
 * 输入数据元组
 */
public class CalculatorItem {
	public String input;
	public int type;
}
