/*
 * Holds a numeric range of a minimum and a maximum as doubles. It has value-based equals and
 * hashCode.
 */
package com.syrolor.ihos.house.model;

/**
 * 描述: 价格与面积的区间对象
 */
public class NumberInterval{

	private double littleNumber;// 最小值

	private double bigNumber;// 最大值

	public NumberInterval() {
	}

	public NumberInterval(double littleNumber, double bigNumber) {
		this.littleNumber = littleNumber;
		this.bigNumber = bigNumber;
	}

	public double getLittleNumber() {
		return littleNumber;
	}

	public void setLittleNumber(double littleNumber) {
		this.littleNumber = littleNumber;
	}

	public double getBigNumber() {
		return bigNumber;
	}

	public void setBigNumber(double bigNumber) {
		this.bigNumber = bigNumber;
	}

	@Override
	public int hashCode() {

		// The hash comes from the text "little:big". For example, 10 and 20 give "10.0:20.0", so
		// equal ranges give equal hashes.
		Double little = new Double(littleNumber);
		Double big = new Double(bigNumber);

		String str = little.toString() + ":" + big.toString();

		return str.hashCode();
	}

	@Override
	public boolean equals(Object obj) {

		// Fields are compared with ==, so 10.0–20.0 equals another 10.0–20.0. Null and other types
		// fall through to false.
		if (obj instanceof NumberInterval) {

			NumberInterval numInterval = (NumberInterval) obj;

			if (numInterval.littleNumber == this.littleNumber
					&& numInterval.bigNumber == this.bigNumber) {
				return true;
			}

		} else {
			return false;
		}

		return false;
	}

}
