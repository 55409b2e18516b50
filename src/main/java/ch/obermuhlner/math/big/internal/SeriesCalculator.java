/*
 * Sums a power series to a requested precision. calculate takes powers of the base from the
 * PowerIterator that createPowerIterator supplies and pairs each with a coefficient from
 * getFactor, adding terms until one drops to the threshold. getFactor fills a cached coefficient
 * list on demand by calling getCurrentFactor and then calculateNextFactor, so subclasses must keep
 * those two steps in order.
 */
package ch.obermuhlner.math.big.internal;

import ch.obermuhlner.math.big.BigRational;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class SeriesCalculator {

	private final List<BigRational> factors = new ArrayList<>();
	private final boolean calculateInPairs;

	protected SeriesCalculator(boolean calculateInPairs) {
		this.calculateInPairs = calculateInPairs;
	}

	protected SeriesCalculator() {
		this(false);
	}

	public BigDecimal calculate(BigDecimal base, MathContext mc) {
		// Stop threshold is 10^-(precision+1); for example, precision 10 gives 1E-11.
		BigDecimal threshold = BigDecimal.ONE.movePointLeft(mc.getPrecision() + 1);

		PowerIterator powerIterator = createPowerIterator(base, mc);

		BigDecimal result = BigDecimal.ZERO;
		int index = 0;
		BigDecimal termResult;
		do {
			BigRational factor1 = getFactor(index);
			BigDecimal power1 = powerIterator.getCurrentPower();
			powerIterator.calculateNextPower();
			// Numerator times power is exact; only the division by the denominator is rounded to
			// mc.
			termResult = factor1.getNumerator().multiply(power1).divide(factor1.getDenominator(), mc);
			index++;

			// In pair mode the stop test sees the sum of two consecutive terms, not each term
			// alone.
			if (calculateInPairs) {
				BigRational factor2 = getFactor(index);
				BigDecimal power2 = powerIterator.getCurrentPower();
				powerIterator.calculateNextPower();
				BigDecimal termResult2 = factor2.getNumerator().multiply(power2).divide(factor2.getDenominator(), mc);
				index++;

				termResult = termResult.add(termResult2);
			}

			result = result.add(termResult);
		} while (termResult.abs().compareTo(threshold) > 0);

		return result.round(mc);
	}

	/**
	 * Synchronized because the factor cache is shared by every calculate call on this instance;
	 * each index is computed once and then reused.
	 */
	protected synchronized BigRational getFactor(int index) {
		while (factors.size() <= index) {
			addFactor(getCurrentFactor());
			calculateNextFactor();
		}
		return factors.get(index);
	}

	private void addFactor(BigRational factor1) {
		factors.add(Objects.requireNonNull(factor1, "Factor cannot be null"));
	}

	protected abstract PowerIterator createPowerIterator(BigDecimal base, MathContext mc);

	protected abstract BigRational getCurrentFactor();

	protected abstract void calculateNextFactor();

}
