/*
 * Tests drive the calculator screen by clicking its buttons and reading the input and result
 * lines. press maps each character of a key string to a button through the parallel KEYS and IDS
 * tables, waiting after each click for posted updates. The cases cover operator precedence, exact
 * decimals, values beyond int range, delete, clear, ignored repeated keys, and division by zero.
 */
package com.telrovo.yixiubrother.fg.lifeAssistant;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.TestHost;
import com.telrovo.yixiubrother.fg.lifeAssistant.calculator.CalculatorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.telrovo.yixiubrother.TestHost.idleFor;
import static com.telrovo.yixiubrother.TestHost.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LifeCalculatorTest {
	/**
	 * Both tables hold 18 entries, and KEYS position i names the button at IDS[i]. A character
	 * missing from KEYS gives index −1 and throws ArrayIndexOutOfBoundsException.
	 */
	private static final String KEYS = "0123456789C<.+-×÷=";
	private static final int[] IDS = { R.id.zero_btn, R.id.one_btn, R.id.two_btn, R.id.three_btn,
			R.id.four_btn, R.id.five_btn, R.id.six_btn, R.id.seven_btn, R.id.eight_btn, R.id.nine_btn,
			R.id.c_btn, R.id.del_btn, R.id.point_btn, R.id.add_btn, R.id.sub_btn, R.id.multiply_btn,
			R.id.divide_btn, R.id.equal_btn };
	private CalculatorActivity calc;

	@Before
	public void open() throws Exception {
		calc = TestHost.<CalculatorActivity>setup(new Intent("com.telrovo.yixiubrother.CALCULATOR"),
				PackageManager.MATCH_DEFAULT_ONLY).get();
	}

	/** Presses the keys ('<' is delete), lets the shown result arrive, returns the input line. */
	private String press(String keys) {
		for (char k : keys.toCharArray()) {
			calc.findViewById(IDS[KEYS.indexOf(k)]).performClick();
			// Each click gets 300 ms of looper time, so the shown result has updated before the
			// next key.
			idleFor(Duration.ofMillis(300));
		}
		return text(calc, R.id.show_input_tv);
	}

	@Test
	public void keysFollowPrecedenceAndResultIsNextLeftOperand() {
		// Multiplication binds first: 2×3 = 6, then 1+6 = 7, not (1+2)×3 = 9.
		assertEquals("7", press("1+2×3="));
		assertEquals("1+2×3", text(calc, R.id.show_result_tv));
		// The 7 left on the input line is the left operand: 7+3 = 10.
		assertEquals("10", press("+3="));
	}

	@Test
	public void decimalsAreExact() {
		assertEquals("3.5", press("7÷2="));
		// With binary double arithmetic this would show 0.30000000000000004.
		assertEquals("0.3", press("0.1+0.2="));
		assertEquals("0.1", press("1-0.9="));
		assertEquals("0.1", press("0.3÷3="));
	}

	@Test
	public void pointTypedFirstIsZeroPoint() {
		// A point typed first becomes "0.".
		assertEquals("0.+2", press("C.+2"));
		assertEquals("2.0", press("="));
	}

	@Test
	public void integersPastIntRange() {
		// 2,500,000,000 is past int's maximum of 2,147,483,647.
		assertEquals("2500000000", press("50000×50000="));
		assertEquals("3000000001", press("C3000000000+1="));
	}

	@Test
	public void deleteClearAndIgnoredKeys() {
		assertEquals("1", press("12<"));
		assertEquals("0", press("C"));
		assertEquals("0", text(calc, R.id.show_result_tv));
		// The second point in a number is ignored.
		assertEquals("0.5", press(".5."));
		// A second operator right after another is ignored.
		assertEquals("0.5+", press("++"));
		press("C");
		assertEquals("-5", press("-5="));
	}

	@Test
	public void divideByZeroKeepsErrorUntilNextDigit() {
		assertEquals("6÷0", press("6÷0="));
		// An operator after the error changes nothing. The next digit, 4, starts a fresh input.
		assertEquals("6÷0", press("+="));
		assertEquals("4", press("4"));
		assertEquals("5", press("+1="));
	}
}
