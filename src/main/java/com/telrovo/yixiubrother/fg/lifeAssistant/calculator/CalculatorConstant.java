/*
 * Integer codes shared by the calculator classes. One set tags the kind of an input item, and the
 * other names each key.
 */
package com.telrovo.yixiubrother.fg.lifeAssistant.calculator;

public class CalculatorConstant {
	/**
	 * These type codes overlap with the key codes below (1 is both DOUBLE and ADD), so a value's
	 * meaning depends on which field carries it.
	 */
	public static final int CALCULATOR_TYPE_INT=0;//整数
	public static final int CALCULATOR_TYPE_DOUBLE=1;//浮点数
	public static final int CALCULATOR_TYPE_OPERATOR=2;//运算符
	public static final int CALCULATOR_TYPE_ERROR=3;//输入错误或者形为

	public static final int CALCULATOR_ADD=1;//加
	public static final int CALCULATOR_SUB=2;//减
    public static final int CALCULATOR_MULTIPLY=3;//乘
    public static final int CALCULATOR_DIVIDE=4;//除
    /**
     * Digit codes run 0 to 9 in order from 5 to 14, so the digit is the code minus 5; for example,
     * NINE is 14 and 14 - 5 = 9.
     */
    public static final int CALCULATOR_ZERO=5;//数字0
    public static final int CALCULATOR_ONE=6;
    public static final int CALCULATOR_TWO=7;
    public static final int CALCULATOR_THREE=8;
    public static final int CALCULATOR_FOUR=9;
    public static final int CALCULATOR_FIVE=10;
    public static final int CALCULATOR_SIX=11;
    public static final int CALCULATOR_SEVEN=12;
    public static final int CALCULATOR_EIGHT=13;
    public static final int CALCULATOR_NINE=14;
    public static final int CALCULATOR_POINT=15;
    public static final int CALCULATOR_EQUEAL=16;
    
}
