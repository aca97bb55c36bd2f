/*
 * Exercises the Derby-backed classes VariableDataJob, SavedFieldObject and ImageKeyPath against
 * databases under a temporary folder. It covers column counts, insert, select, search, update and
 * delete, and the checks that setters record in dataOk and dataErrors. Four of the six tests use
 * the one shared URL, so rows inserted by one of them are in the same database the others read.
 */
package ie.rennotec.variabledata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataLayerTest {

	/**
	 * A static temporary folder serves the whole class, so the database built under it lasts for
	 * every test in the class.
	 */
	@TempDir
	static File folder;
	static String url;

	@BeforeAll
	static void database() {
		// With create=true, Derby builds the database on the first connection; the URL is built
		// once and reused.
		url = "jdbc:derby:" + new File(folder, "db").getPath() + ";create=true";
	}

	@Test
	void variableDataJobsAreKeptFoundChangedAndDeleted() {
		VariableDataJob jobs = new VariableDataJob(url);
		// A fresh table is expected to have three columns, and getNextNumber gives 1 while no job
		// is stored.
		assertEquals(3, jobs.getColumnCountFromTable("VARIABLEDATAJOB"));
		assertEquals(1, jobs.getNextNumber());

		int first = jobs.insertNewVariableDataJob(job(7, "Spring Mailing"));
		int second = jobs.insertNewVariableDataJob(job(3, "Autumn Flyer"));

		assertEquals(second, first + 1);
		// The next number follows the job ids, not the row count: with job ids 7 and 3 stored it
		// is 8, one above the largest.
		assertEquals(8, jobs.getNextNumber());
		ArrayList<VariableDataJob> all = jobs.selectAllVariableDataJobObjectsFromDatabase();
		assertEquals("Spring Mailing", all.get(0).getJobName());
		assertEquals("Autumn Flyer", all.get(1).getJobName());
		// Search is expected to match part of a name regardless of case: "spring mail" finds
		// "Spring Mailing".
		assertEquals(first, jobs.seearchVariableDataJobObjectsInDatabase("spring mail").get(0).getId());
		// selectVariableDataJobByJobId looks up the job id given at insert (3), while
		// selectVariableDataJobByID uses the id returned by the insert.
		assertEquals("Autumn Flyer", jobs.selectVariableDataJobByJobId(3).getJobName());

		VariableDataJob changed = jobs.selectVariableDataJobByID(first);
		changed.setJobName("Summer Mailing");
		assertEquals(1, jobs.updateVariableDataJobByID(changed));
		assertEquals("Summer Mailing", jobs.selectVariableDataJobByID(first).getJobName());

		// Delete returns the number of rows removed. It is 1 the first time, the select then gives
		// null, and a second delete of the same id gives 0.
		assertEquals(1, jobs.deleteVariableDataJobByID(first));
		assertNull(jobs.selectVariableDataJobByID(first));
		assertEquals(0, jobs.deleteVariableDataJobByID(first));
	}

	@Test
	void savedFieldObjectsAreKeptFoundChangedAndDeleted() {
		SavedFieldObject fields = new SavedFieldObject(url);
		// The field table is expected to have 22 columns.
		assertEquals(22, fields.getColumnCountFromTable("SAVEDFIELDOBJECT"));

		SavedFieldObject field = new SavedFieldObject(url);
		field.setFieldObjectId(fields.getNextNumber());
		field.setJobId(5);
		field.setName("Address");
		field.setFieldText("12 Main Street");
		field.setFontNameString("Helvetica");
		field.setFontColour("[10, 20, 30, 40]");
		field.setX1(10.5f);
		field.setY2(20.25f);
		field.setPlacementPage(2);
		field.setQr(true);
		int id = fields.insertNewSavedFieldObject(field);
		SavedFieldObject other = new SavedFieldObject(url);
		other.setFieldObjectId(9);
		other.setJobId(6);
		other.setName("Postcode");
		fields.insertNewSavedFieldObject(other);

		// The field ids stored are one from getNextNumber and 9, so the next number is 10, one
		// above the largest.
		assertEquals(10, fields.getNextNumber());
		// Selecting by job id 5 returns only the Address field, not the Postcode field of job 6.
		ArrayList<SavedFieldObject> jobFields = fields.selectAllSavedFieldObjectObjectsFromDatabase(5);
		assertEquals(1, jobFields.size());
		SavedFieldObject kept = jobFields.get(0);
		assertEquals(id, kept.getId());
		assertEquals("12 Main Street", kept.getFieldText());
		assertEquals("[10, 20, 30, 40]", kept.getFontColour());
		// The float coordinates, the page number and the qr flag must come back as set, and
		// barcode, never set, reads false.
		assertEquals(10.5f, kept.getX1());
		assertEquals(20.25f, kept.getY2());
		assertEquals(2, kept.getPlacementPage());
		assertTrue(kept.getQr());
		assertFalse(kept.getBarcode());
		assertEquals(id, fields.seearchSavedFieldObjectObjectsInDatabase("main street").get(0).getId());
		assertEquals("Postcode", fields.selectSavedFieldObjectByFieldObjectId(9).getName());

		kept.setFieldText("14 Main Street");
		assertEquals(1, fields.updateSavedFieldObjectByID(kept));
		assertEquals("14 Main Street", fields.selectSavedFieldObjectByID(id).getFieldText());

		assertEquals(1, fields.deleteSavedFieldObjectByID(id));
		assertNull(fields.selectSavedFieldObjectByID(id));
	}

	@Test
	void imageKeyPathsAreKeptFoundChangedAndDeleted() {
		ImageKeyPath images = new ImageKeyPath(url);
		assertEquals(3, images.getColumnCountFromTable("IMAGEKEYPATH"));

		int logo = images.insertNewimageKeyPath(new ImageKeyPath("LOGO", "/images/Logo.png", url));
		images.insertNewimageKeyPath(new ImageKeyPath("SIGN", "/images/signature.png", url));

		assertEquals(2, images.selectAllimageKeyPathObjectsFromDatabase().size());
		// Searching "logo.PNG" finds the "/images/Logo.png" row regardless of case, while the key
		// lookup below is case-sensitive: "sign" finds nothing for "SIGN".
		ArrayList<ImageKeyPath> found = images.seearchimageKeyPathObjectsInDatabase("logo.PNG");
		assertEquals(1, found.size());
		assertEquals(logo, found.get(0).getId());
		assertEquals("/images/signature.png", images.selectimageKeyPathByimageKey("SIGN").getImagePath());
		assertNull(images.selectimageKeyPathByimageKey("sign"));

		ImageKeyPath changed = images.selectimageKeyPathByID(logo);
		changed.setImagePath("/images/NewLogo.png");
		assertEquals(1, images.updateimageKeyPathByID(changed));
		assertEquals("/images/NewLogo.png", images.selectimageKeyPathByID(logo).getImagePath());

		assertEquals(1, images.deleteimageKeyPathByID(logo));
		assertNull(images.selectimageKeyPathByID(logo));
	}

	@Test
	void aColumnAddedToTheImageTableIsReportedAsAdded() {
		// Uses a database of its own, so the added column can't change the three-column count
		// expected in the shared one.
		ImageKeyPath images = new ImageKeyPath("jdbc:derby:" + new File(folder, "altered").getPath() + ";create=true");

		// The table is expected to have 3 + 1 = 4 columns after the add.
		assertTrue(images.addColumnToTable("IMAGEKEYPATH", "NOTE VARCHAR(50)"));
		assertEquals(4, images.getColumnCountFromTable("IMAGEKEYPATH"));
	}

	@Test
	void aDatabaseThatCanNotBeReachedIsReportedWithItsCause() {
		// Without create=true, Derby can't open a database that doesn't exist, and the constructor
		// is expected to wrap the SQLException in an IllegalStateException.
		IllegalStateException failure = assertThrows(IllegalStateException.class,
				() -> new ImageKeyPath("jdbc:derby:" + new File(folder, "missing").getPath()));

		assertTrue(failure.getCause() instanceof SQLException);
	}

	@Test
	void settersRecordValuesThatAreTooLongOrBlank() {
		// 201 characters fail and 200 pass, which puts the JobName limit at 200.
		VariableDataJob job = job(1, "x".repeat(201));
		assertFalse(job.dataOk);
		assertTrue(job.dataErrors.contains("The value for JobName is too long."));
		assertTrue(job(1, "x".repeat(200)).dataOk);

		SavedFieldObject field = new SavedFieldObject(url);
		// Thirty characters wrapped in two spaces still leave dataOk true.
		field.setFontColour(" " + "c".repeat(30) + " ");
		assertTrue(field.dataOk);
		field.setName("n".repeat(101));
		assertFalse(field.dataOk);
		// The Name message is the last one recorded, ended by NEWLINE.
		assertTrue(field.dataErrors.endsWith("The value for Name is too long." + SavedFieldObject.NEWLINE));

		ImageKeyPath image = new ImageKeyPath(url);
		// A key of spaces only and a null path each record their own "cannot be blank" message.
		image.setimageKey("   ");
		image.setImagePath(null);
		assertFalse(image.dataOk);
		assertTrue(image.dataErrors.contains("The field imageKey cannot be blank."));
		assertTrue(image.dataErrors.contains("The field ImagePath cannot be blank."));
	}

	private static VariableDataJob job(int jobId, String jobName) {
		VariableDataJob job = new VariableDataJob(url);
		job.setJobId(jobId);
		job.setJobName(jobName);
		return job;
	}
}
