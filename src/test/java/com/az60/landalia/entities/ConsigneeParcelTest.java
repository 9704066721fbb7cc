/*
 * Writes a Consignee with a name, phone and address into a Parcel, reads it back through CREATOR,
 * and checks that all three fields match.
 */
package com.az60.landalia.entities;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The address handed to NewAddressActivity as a Parcelable comes back whole. */
@RunWith(RobolectricTestRunner.class)
public class ConsigneeParcelTest {

	@Test
	public void consigneeSurvivesParcel() {
		Consignee c = new Consignee();
		c.setTakeName("Li Lei");
		c.setTelphone("13800000000");
		c.setAddress("No. 1 Road");
		Parcel p = Parcel.obtain();
		c.writeToParcel(p, 0);
		// Rewinds to the start; without this, createFromParcel would read from the end of the
		// written data.
		p.setDataPosition(0);
		Consignee back = Consignee.CREATOR.createFromParcel(p);
		assertEquals("Li Lei", back.getTakeName());
		assertEquals("13800000000", back.getTelphone());
		assertEquals("No. 1 Road", back.getAddress());
	}
}
