/*
 * Drives the product, category and unit screens and the delivery-note upload from a logged-in
 * Home, checking the database rows, photo files and sync records the app writes. Before each test
 * the server URL is set, MediaStoreApp answers for the media store, Producto_EditarInsertar's
 * static chosen ids are cleared and Home is logged into. Tests insert rows straight into
 * Home.database, open screens from the intents earlier clicks fired, and play the camera, speech
 * recognizer and gallery by writing JPEG files and returning result intents.
 */
package com.soltebex.shoppingleeks;

import static com.soltebex.shoppingleeks.AppTestSupport.count;
import static com.soltebex.shoppingleeks.AppTestSupport.follow;
import static com.soltebex.shoppingleeks.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ProductsTest extends StubServerTest {

	private Home home;

	@Before
	public void logIn() {
		// Set again for every test because some tests point servidor at an unreachable address and
		// do not put it back.
		System.setProperty("servidor", server.url());
		// Registers MediaStoreApp under the media store's authority, so the app's camera and
		// gallery calls reach it.
		Robolectric.setupContentProvider(MediaStoreApp.class, MediaStore.AUTHORITY);
		// These static ids hold a choice made in an earlier editor, such as the unit just saved;
		// clearing them stops it carrying into this test.
		Producto_EditarInsertar.categoryId = null;
		Producto_EditarInsertar.supplierId = null;
		Producto_EditarInsertar.unitId = null;
		// Logging in after the provider is registered means it is already in place when Home
		// starts.
		home = AppTestSupport.logInWithSoundsLoaded("600000001", "puerro");
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void j30ProductSheetFromServerSwipesAndLocalDetail() {
		// Two products are linked to online ids, so their sheet downloads details; the third has
		// only local notes and no link.
		insert("categorias", "uuid", "cat30", "nombre", "Verduras");
		importedProduct("p1-30", "cat30", "Puerro local", 1001);
		importedProduct("p2-30", "cat30", "Tomate local", 1003);
		insert("productos", "uuid", "p3-30", "categoriauuid", "cat30", "nombre1", "", "nombre2", "Zumo casero", "notas", "Sin azúcar");
		Home_Categorias_Productos screen = categoryScreen("cat30");

		// Row 0 is the first linked product; its sheet shows the server's name, reference and
		// supplier rather than the local name.
		row(screen, 0).findViewById(R.id.icoFicha).performClick();
		View sheet = Home.popupWindow.getContentView();
		AppTestSupport.waitUntil("the sheet", () -> text(sheet, R.id.nombre).equals("Puerro"));
		assertEquals("HL-001", text(sheet, R.id.referencia));
		assertEquals("Huerta Leeks", text(sheet, R.id.nombre_proveedor));
		// The pagination counts all three products of the category.
		assertEquals("1 / 3", text(sheet, R.id.ppaginacion));
		// The large photo is saved with the online id as its file name.
		AppTestSupport.waitUntil("the large photo", () -> new File(Home.productPhotosAltaDir + "1001.jpg").exists());

		// A left swipe on the sheet moves to the next product, which loads from the server in
		// turn.
		swipeLeft(sheet.findViewById(R.id.fichaProducto));
		AppTestSupport.waitUntil("the next product", () -> text(sheet, R.id.nombre).equals("Tomate pera"));
		assertEquals("2 / 3", text(sheet, R.id.ppaginacion));
		assertEquals(View.VISIBLE, sheet.findViewById(R.id.licono3).getVisibility());
		assertEquals(View.GONE, sheet.findViewById(R.id.licono1).getVisibility());
		// necesitoenficha adds the shown product to the list once, under its local name, with
		// quantity 1 and pending state.
		sheet.findViewById(R.id.necesitoenficha).performClick();
		AppTestSupport.waitUntil("the list row", () -> count("SELECT * FROM listacompra WHERE nombre2='Tomate local' AND cantidad=1 AND estado=0") == 1);
		sheet.findViewById(R.id.pmp_cerrar).performClick();
		assertFalse(Home.popupWindow.isShowing());

		// The third product has no online id, so its icon opens the local detail with its name and
		// notes.
		row(screen, 2).findViewById(R.id.icoProducto).performClick();
		View detail = Home.popupWindow.getContentView();
		assertEquals("Zumo casero", text(detail, R.id.nombre));
		assertEquals("Sin azúcar", text(detail, R.id.notas));
	}

	@Test
	public void j31ProductMenuEditsDeletesAndUnfavourites() {
		insert("categorias", "uuid", "cat31", "nombre", "Verduras");
		// vecescomprado above 0 marks a product as a favourite; removing it below sets the count
		// back to 0.
		insert("productos", "uuid", "p1-31", "categoriauuid", "cat31", "nombre1", "", "nombre2", "Ajo", "vecescomprado", 3);
		insert("productos", "uuid", "p2-31", "categoriauuid", "cat31", "nombre1", "", "nombre2", "Puerro", "vecescomprado", 2);
		Home_Categorias_Productos screen = categoryScreen("cat31");

		row(screen, 0).findViewById(R.id.menuProd).performClick();
		Home.popupWindow.getContentView().findViewById(R.id.pmp_editar).performClick();
		// Editing starts the product editor with this product's uuid and closes the menu popup.
		assertEquals("p1-31", AppTestSupport.started(screen).getStringExtra("productoid"));
		assertFalse(Home.popupWindow.isShowing());

		row(screen, 0).findViewById(R.id.menuProd).performClick();
		Home.popupWindow.getContentView().findViewById(R.id.pmp_quitarfav).performClick();
		assertEquals(screen.getString(R.string.favorito_eliminado), ShadowToast.getTextOfLatestToast());
		// The product row stays; only its purchase count is cleared.
		assertEquals(1, count("SELECT * FROM productos WHERE uuid='p1-31' AND vecescomprado=0"));

		row(screen, 1).findViewById(R.id.menuProd).performClick();
		Home.popupWindow.getContentView().findViewById(R.id.pmp_eliminar).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string._seguro_que_desea_borrar_el_producto_), shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The confirmed delete's work is posted to the main looper, so it is run before checking.
		idle();
		assertEquals(0, count("SELECT * FROM productos WHERE uuid='p2-31'"));
		// The screen's adapter drops the deleted product, leaving one.
		assertEquals(1, screen.productAdapter.getCount());
	}

	@Test
	public void j32CreateProductWithPhotoVoiceAndPickersThenEdit() throws Exception {
		insert("categorias", "uuid", "cat32", "nombre", "Verduras");
		home.findViewById(R.id.menu_nuevoproducto).performClick();
		// Built with a controller rather than start so the test can pause and resume the editor
		// later.
		ActivityController<Producto_EditarInsertar> screen = Robolectric.buildActivity(Producto_EditarInsertar.class, AppTestSupport.started(home)).setup();
		Producto_EditarInsertar editor = screen.get();

		editor.findViewById(R.id.imagenFoto).performClick();
		// 1888 is the request code the editor uses for the camera; cameraReturns checks it and
		// returns the shot.
		cameraReturns(editor, 1888, 400, 300);
		editor.findViewById(R.id.voznombre).performClick();
		Intent voice = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
		shadowOf(editor).receiveResult(voice, Activity.RESULT_OK, speech("tomate CHERRY"));
		// The spoken words become the name with each word capitalised: "tomate CHERRY" gives
		// "Tomate Cherry".
		assertEquals("Tomate Cherry", editor.name2Input.getText().toString());

		editor.findViewById(R.id.bot_anadir_unidad).performClick();
		Unidad_EditarInsertar unit = AppTestSupport.start(Unidad_EditarInsertar.class, AppTestSupport.started(editor));
		AppTestSupport.type(unit, R.id.uni_cnombre, "Bandeja");
		// Saving the unit stores its uuid in Producto_EditarInsertar.unitId, as j35 checks; the
		// editor picks it up when brought back.
		unit.findViewById(R.id.uni_botonguardar).performClick();
		// Robolectric's spinner calls the old listener (with the old list) from setSelection; a device doesn't.
		((Spinner) editor.findViewById(R.id.prod_sunidad)).setOnItemSelectedListener(null);
		// Pausing and resuming brings the editor back as when the unit screen closes.
		screen.pause().resume();
		idle();
		// select picks the category by its shown text and runs the posted listener.
		select(editor.findViewById(R.id.prod_scategoria), "Verduras");
		AppTestSupport.type(editor, R.id.prod_cprecio, "3");
		// This save also adds the product to the shopping list and closes the editor.
		editor.findViewById(R.id.prod_botonguardaryapuntar).performClick();

		assertTrue(editor.isFinishing());
		Cursor c = Home.database.rawQuery("SELECT p.uuid, u.nombre, p.categoriauuid, p.tiempofotoperso FROM productos p"
				+ " LEFT JOIN unidades u ON u.uuid=p.unidaduuid WHERE p.nombre2='Tomate Cherry'", null);
		assertTrue(c.moveToFirst());
		String uuid = c.getString(0);
		assertEquals("Bandeja", c.getString(1));
		assertEquals("cat32", c.getString(2));
		// tiempofotoperso above zero records that the product has a user photo.
		assertTrue(c.getLong(3) > 0);
		c.close();
		// The 400x300 camera shot is stored cropped to a 300x300 square, with a 100x100 thumbnail
		// beside it.
		assertEquals("300x300", size(Home.userPhotosDir + uuid + ".jpg"));
		assertEquals("100x100", size(Home.userPhotosDir + uuid + "_thumb.jpg"));
		// The photo is queued in sincrototal as a FOTO action for this product's uuid.
		assertEquals(1, count("SELECT * FROM sincrototal WHERE accion='FOTO' AND uuidregistro='" + uuid + "'"));
		assertEquals(1, count("SELECT * FROM listacompra WHERE nombre2='Tomate Cherry' AND cantidad=1"));

		// A productoid extra opens the same editor on the saved product; renaming keeps its
		// category.
		Producto_EditarInsertar edit = AppTestSupport.start(Producto_EditarInsertar.class,
				new Intent(home, Producto_EditarInsertar.class).putExtra("productoid", uuid));
		assertEquals("Tomate Cherry", edit.name2Input.getText().toString());
		AppTestSupport.type(edit, R.id.prod_cnombre2, "Tomate cherry rama");
		edit.findViewById(R.id.prod_botonguardar).performClick();
		assertEquals(1, count("SELECT * FROM productos WHERE nombre2='Tomate cherry rama' AND categoriauuid='cat32'"));
	}

	@Test
	public void j33CreateProductsByPhotoAndVoice() throws Exception {
		home.findViewById(R.id.menu_nuevoproducto).performClick();
		Producto_EditarInsertar editor = AppTestSupport.start(Producto_EditarInsertar.class, AppTestSupport.started(home));
		editor.findViewById(R.id.bfotorapido).performClick();
		hacerFoto foto = AppTestSupport.start(hacerFoto.class, AppTestSupport.started(editor));

		cameraReturns(foto, 1888, 300, 400);
		// After the photo the screen starts speech recognition for the name without another click.
		Intent voice = shadowOf(foto).getNextStartedActivityForResult().intent;
		shadowOf(foto).receiveResult(voice, Activity.RESULT_OK, speech("lechuga romana"));
		assertEquals("Lechuga Romana", foto.nameField.getText().toString());
		// botoncrearymas saves and keeps the screen open for the next photo; botoncrear below
		// saves and finishes it.
		foto.findViewById(R.id.botoncrearymas).performClick();

		cameraReturns(foto, 1888, 300, 300);
		AppTestSupport.type(foto, R.id.nombreprod, "Escarola");
		foto.findViewById(R.id.botoncrear).performClick();

		assertTrue(foto.isFinishing());
		// Each product made this way has a user photo and a FOTO sync record.
		assertEquals(2, count("SELECT * FROM productos WHERE nombre2 IN ('Lechuga Romana','Escarola') AND tiempofotoperso>0"));
		assertEquals(2, count("SELECT * FROM sincrototal WHERE tabla='productos' AND accion='FOTO'"));
		// lastSavedUuid names the last product created, whose photo file has to exist.
		assertTrue(new File(Home.userPhotosDir + hacerFoto.lastSavedUuid + ".jpg").exists());
	}

	@Test
	public void j34CreateRenameAndDeleteCategory() {
		home.findViewById(R.id.menu_categorias).performClick();
		Home_Categorias categorias = follow(home, Home_Categorias.class);
		categorias.findViewById(R.id.bcrear).performClick();
		Categoria_EditarInsertar nueva = AppTestSupport.start(Categoria_EditarInsertar.class, AppTestSupport.started(categorias));
		AppTestSupport.type(nueva, R.id.cate_cnombre, "Congelados");
		nueva.findViewById(R.id.cate_botonguardar).performClick();
		assertTrue(nueva.isFinishing());
		// single fails the test if no category was saved with the typed name.
		String uuid = single("SELECT uuid FROM categorias WHERE nombre='Congelados'");

		Categoria_EditarInsertar editar = AppTestSupport.start(Categoria_EditarInsertar.class,
				new Intent(home, Categoria_EditarInsertar.class).putExtra("categoriauuid", uuid));
		// The editor shows the name in capitals, although it was stored as typed.
		assertEquals("CONGELADOS", editar.nameInput.getText().toString());
		AppTestSupport.type(editar, R.id.cate_cnombre, "Helados");
		editar.findViewById(R.id.cate_botonguardar).performClick();
		assertEquals("Helados", single("SELECT nombre FROM categorias WHERE uuid='" + uuid + "'"));

		Categoria_EditarInsertar borrar = AppTestSupport.start(Categoria_EditarInsertar.class,
				new Intent(home, Categoria_EditarInsertar.class).putExtra("categoriauuid", uuid));
		borrar.findViewById(R.id.beliminar).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The confirmed delete runs on the main looper, so it is run before checking the toast and
		// the table.
		idle();
		assertEquals(borrar.getString(R.string.categor_a_eliminada), ShadowToast.getTextOfLatestToast());
		assertEquals(0, count("SELECT * FROM categorias WHERE uuid='" + uuid + "'"));
	}

	@Test
	public void j35CreateEditAndDeleteUnit() {
		Producto_EditarInsertar editor = AppTestSupport.start(Producto_EditarInsertar.class,
				new Intent(home, Producto_EditarInsertar.class).putExtra("productoid", ""));
		editor.findViewById(R.id.bot_anadir_unidad).performClick();
		Unidad_EditarInsertar nueva = AppTestSupport.start(Unidad_EditarInsertar.class, AppTestSupport.started(editor));
		AppTestSupport.type(nueva, R.id.uni_cnombre, "Bandeja");
		nueva.findViewById(R.id.uni_botonguardar).performClick();
		String uuid = single("SELECT uuid FROM unidades WHERE nombre='Bandeja'");
		// Saving a unit from the editor's button leaves its uuid as the editor's chosen unit.
		assertEquals(uuid, Producto_EditarInsertar.unitId);

		Unidad_EditarInsertar editar = AppTestSupport.start(Unidad_EditarInsertar.class,
				new Intent(home, Unidad_EditarInsertar.class).putExtra("unidaduuid", uuid));
		// The unit editor also shows the name in capitals.
		assertEquals("BANDEJA", text(editar, R.id.nombreuni));
		AppTestSupport.type(editar, R.id.uni_cnombre, "Bandeja 500 g");
		editar.findViewById(R.id.uni_botonguardar).performClick();
		assertEquals("Bandeja 500 g", single("SELECT nombre FROM unidades WHERE uuid='" + uuid + "'"));

		Unidad_EditarInsertar borrar = AppTestSupport.start(Unidad_EditarInsertar.class,
				new Intent(home, Unidad_EditarInsertar.class).putExtra("unidaduuid", uuid));
		borrar.findViewById(R.id.uni_botoneliminar).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, count("SELECT * FROM unidades WHERE uuid='" + uuid + "'"));
	}

	@Test
	public void j44BrowseCategoriesAndTheirProducts() {
		insert("categorias", "uuid", "cat44", "nombre", "Hortalizas");
		insert("productos", "uuid", "p1-44", "categoriauuid", "cat44", "nombre1", "", "nombre2", "Ajo");
		insert("productos", "uuid", "p2-44", "categoriauuid", "cat44", "nombre1", "", "nombre2", "Puerro");
		// A product with an empty categoriauuid is listed under the no-category row.
		insert("productos", "uuid", "p3-44", "categoriauuid", "", "nombre1", "", "nombre2", "Sal");
		home.findViewById(R.id.menu_categorias).performClick();
		Home_Categorias categorias = follow(home, Home_Categorias.class);

		LinearLayout filas = categorias.findViewById(R.id.verticalcategorias);
		// The no-category row comes first and opens the product screen with an empty categoriaid.
		assertEquals(categorias.getString(R.string.__sincategoria__), text(filas.getChildAt(0), R.id.nombre));
		filas.getChildAt(0).performClick();
		assertEquals("", AppTestSupport.started(categorias).getStringExtra("categoriaid"));
		// Later rows are matched by name; a row without a nombre view is skipped.
		for (int i = 1; i < filas.getChildCount(); i++) {
			TextView nombre = filas.getChildAt(i).findViewById(R.id.nombre);
			if (nombre != null && nombre.getText().toString().equals("Hortalizas")) {
				// numprods counts only the category's two products, not the one without a
				// category.
				assertEquals("2 " + categorias.getString(R.string.productos) + ".", text(filas.getChildAt(i), R.id.numprods));
				filas.getChildAt(i).performClick();
			}
		}
		Home_Categorias_Productos screen = AppTestSupport.start(Home_Categorias_Productos.class, AppTestSupport.started(categorias));
		assertEquals("Hortalizas", screen.categoryNameView.getText().toString());
		assertEquals(2, screen.productAdapter.getCount());

		screen.findViewById(R.id.botonbuscar).performClick();
		AppTestSupport.type(screen, R.id.prod_campobuscar, "pue");
		ListView list = screen.findViewById(R.id.listaProductos);
		// Footer views are part of the adapter count and are subtracted; "pue" matches one of the
		// two products.
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
		TextView campo = screen.findViewById(R.id.prod_campobuscar);
		InputMethodManager teclado = screen.getSystemService(InputMethodManager.class);
		teclado.showSoftInput(campo, 0);
		// The keyboard's search action hides the soft keyboard shown just before.
		campo.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertFalse(shadowOf(teclado).isSoftInputVisible());
	}

	@Test
	public void j50UploadDeliveryNoteFromCameraAndGalleryWithRetry() throws Exception {
		home.findViewById(R.id.menu_subiralbaran).performClick();
		hacerFotoAlbaran albaran = AppTestSupport.start(hacerFotoAlbaran.class, AppTestSupport.started(home));

		// The real URL is kept so it can be put back after the failing upload.
		String servidor = System.getProperty("servidor");
		// Port 1 on the local machine is not the stub server, so the first upload fails and shows
		// the retry state.
		System.setProperty("servidor", "http://127.0.0.1:1");
		albaran.findViewById(R.id.botonfoto).performClick();
		cameraReturns(albaran, 1888, 1600, 1200);
		AppTestSupport.waitUntil("the failed upload", () -> albaran.findViewById(R.id.pbnosubido).getVisibility() == View.VISIBLE);
		assertEquals(albaran.getString(R.string.subiendo_albaran_error), ShadowToast.getTextOfLatestToast());
		System.setProperty("servidor", servidor);
		// The retry uses the restored URL and succeeds.
		albaran.findViewById(R.id.botonvolverintentar).performClick();
		AppTestSupport.waitUntil("the upload", () -> albaran.findViewById(R.id.pbsubido).getVisibility() == View.VISIBLE);

		File picked = jpeg(new File(albaran.getCacheDir(), "galeria.jpg"), 800, 600);
		// The gallery query answers with this path, so the app reads the picked image from this
		// file.
		MediaStoreApp.picked = picked.getAbsolutePath();
		albaran.findViewById(R.id.botongaleria).performClick();
		IntentForResult gallery = shadowOf(albaran).getNextStartedActivityForResult();
		// 2888 is the request code the screen uses for the gallery.
		assertEquals(2888, gallery.requestCode);
		Intent pick = gallery.intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(albaran).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		AppTestSupport.waitUntil("the second upload", () -> albaran.findViewById(R.id.pbsubido).getVisibility() == View.VISIBLE
				&& !albaran.uploadStarted);
		assertEquals(200, albaran.uploadStatus);
	}

	// ------------------------------------------------------------------ rules

	@Test
	public void priceTakesCommaAsDecimalPointAndEmptyAsZero() {
		Producto_EditarInsertar editor = AppTestSupport.start(Producto_EditarInsertar.class,
				new Intent(home, Producto_EditarInsertar.class).putExtra("productoid", ""));
		AppTestSupport.type(editor, R.id.prod_cnombre2, "Aceite");
		// The comma is read as a decimal point, so "2,5" is stored as 2.5.
		AppTestSupport.type(editor, R.id.prod_cprecio, "2,5");
		editor.findViewById(R.id.prod_botonguardar).performClick();
		String uuid = single("SELECT uuid FROM productos WHERE nombre2='Aceite' AND precio=2.5");

		Producto_EditarInsertar edit = AppTestSupport.start(Producto_EditarInsertar.class,
				new Intent(home, Producto_EditarInsertar.class).putExtra("productoid", uuid));
		// A lone comma is not a number, so the save is refused with a toast and the editor stays
		// open.
		AppTestSupport.type(edit, R.id.prod_cprecio, ",");
		edit.findViewById(R.id.prod_botonguardar).performClick();
		assertEquals(edit.getString(R.string.precio_no_correcto), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		// An empty price is stored as 0.
		AppTestSupport.type(edit, R.id.prod_cprecio, "");
		edit.findViewById(R.id.prod_botonguardar).performClick();
		assertEquals("0", single("SELECT precio FROM productos WHERE uuid='" + uuid + "'"));
	}

	@Test
	public void productSheetClosesWithTheServerErrorOrWithoutConnection() {
		insert("categorias", "uuid", "catE", "nombre", "Verduras");
		// The stub answers this product's online id with an error, which closes the sheet with the
		// usuario_no_existe toast.
		importedProduct("p1-E", "catE", "Retirado", 9999);
		Home_Categorias_Productos screen = categoryScreen("catE");

		row(screen, 0).findViewById(R.id.icoFicha).performClick();
		AppTestSupport.waitUntil("the answer", () -> !Home.popupWindow.isShowing());
		assertEquals(screen.getString(R.string.usuario_no_existe), ShadowToast.getTextOfLatestToast());

		// Not put back here; the Before method resets servidor for the next test.
		System.setProperty("servidor", "http://127.0.0.1:1");
		row(screen, 0).findViewById(R.id.icoFicha).performClick();
		AppTestSupport.waitUntil("the failed call", () -> !Home.popupWindow.isShowing());
		assertEquals(screen.getString(R.string.debe_tener_conexi_n_de_internet), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reusedSearchRowsShowOnlyTheirOwnProduct() {
		insert("unidades", "uuid", "u-r", "nombre", "manojo");
		// One product has a unit and price 0, the other a price and no unit, so a reused row shows
		// whether the old fields are cleared.
		insert("productos", "uuid", "p1-r", "nombre1", "", "nombre2", "Puerro de bolsa", "precio", 0, "unidaduuid", "u-r", "activo", 1);
		insert("productos", "uuid", "p2-r", "nombre1", "", "nombre2", "Puerro de casa", "precio", 2, "activo", 1);
		AppTestSupport.type(home, R.id.prod_campobuscar, "puerro");
		// The search footer hides once the online results are in.
		AppTestSupport.waitUntil("the online results", () -> Home.searchFooter.getVisibility() == View.GONE);

		// A new row for position 1 shows the unit price.
		View fila = Home.searchResultsAdapter.getView(1, null, Home.searchResultsList);
		assertEquals(View.VISIBLE, fila.findViewById(R.id.preciounidad).getVisibility());
		// The same row view is reused for position 0; its unit shows and the unit price is hidden
		// again.
		Home.searchResultsAdapter.getView(0, fila, Home.searchResultsList);
		assertEquals("manojo", text(fila, R.id.unidad));
		assertEquals(View.GONE, fila.findViewById(R.id.preciounidad).getVisibility());

		// Position 2 comes after the two local products and is read-only, so its long press starts
		// no screen.
		Home.searchResultsAdapter.getView(2, fila, Home.searchResultsList);
		assertTrue(Home.searchResultsProducts.get(2).readOnly);
		// Clears earlier started intents, so any intent the long press started would show up.
		shadowOf(home).clearNextStartedActivities();
		fila.findViewById(R.id.icoProducto).performLongClick();
		assertNull(shadowOf(home).peekNextStartedActivity());
	}

	@Test
	public void supplierProductWithNotesOpensThem() {
		insert("proveedores", "uuid", "prov-n", "nombre", "Quesos Ana", "contacto", "Ana", "telefono", "911111111", "email", "");
		insert("productos", "uuid", "p-n", "proveedoruuid", "prov-n", "nombre1", "", "nombre2", "Queso curado", "notas", "Medio queso", "activo", 1);
		Home_Proveedores_MisProductos screen = AppTestSupport.start(Home_Proveedores_MisProductos.class,
				new Intent(home, Home_Proveedores_MisProductos.class).putExtra("proveedoruuid", "prov-n"));
		// The notes icon shows for a product with notes, and clicking the product opens them in
		// the popup.
		View fila = screen.productAdapter.getView(0, null, screen.productList);
		assertEquals(View.VISIBLE, fila.findViewById(R.id.icoNotas).getVisibility());
		fila.findViewById(R.id.icoProducto).performClick();
		assertEquals("Medio queso", text(Home.popupWindow.getContentView(), R.id.notas));
	}

	@Test
	public void deletingAProductRecordsItAndItsImportLinkForSync() {
		importedProduct("p1-d", "", "Puerro", 1001);
		// Deleting removes the product and its import link and queues a DELETE in sincrototal for
		// each, keyed by their own uuids: imp-p1-d for the link.
		MenuPopup.deleteProduct("p1-d");
		assertEquals(0, count("SELECT * FROM productos WHERE uuid='p1-d'"));
		assertEquals(0, count("SELECT * FROM prodsonlineimportados WHERE uuidprodlocal='p1-d'"));
		assertEquals(1, count("SELECT * FROM sincrototal WHERE accion='DELETE' AND tabla='productos' AND uuidregistro='p1-d'"));
		assertEquals(1, count("SELECT * FROM sincrototal WHERE accion='DELETE' AND tabla='prodsonlineimportados' AND uuidregistro='imp-p1-d'"));
	}

	@Test
	public void emptyNamesAreRefused() {
		Producto_EditarInsertar editor = AppTestSupport.start(Producto_EditarInsertar.class,
				new Intent(home, Producto_EditarInsertar.class).putExtra("productoid", ""));
		editor.findViewById(R.id.prod_botonguardar).performClick();
		assertEquals(editor.getString(R.string.el_nombre_del_producto_no_puede_estar_vac_o), ShadowToast.getTextOfLatestToast());
		// Clears the toast so the second check sees a new toast rather than the first one.
		ShadowToast.reset();
		editor.findViewById(R.id.prod_botonguardaryapuntar).performClick();
		assertEquals(editor.getString(R.string.el_nombre_del_producto_no_puede_estar_vac_o), ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());

		Categoria_EditarInsertar categoria = AppTestSupport.start(Categoria_EditarInsertar.class,
				new Intent(home, Categoria_EditarInsertar.class).putExtra("categoriaid", ""));
		categoria.findViewById(R.id.cate_botonguardar).performClick();
		assertEquals(categoria.getString(R.string.el_nombre_de_la_categor_a_no_puede_estar_vac_o), ShadowToast.getTextOfLatestToast());

		Unidad_EditarInsertar unidad = AppTestSupport.start(Unidad_EditarInsertar.class,
				new Intent(home, Unidad_EditarInsertar.class).putExtra("unidaduuid", ""));
		unidad.findViewById(R.id.uni_botonguardar).performClick();
		assertEquals(unidad.getString(R.string.el_nombre_de_la_unidad_no_puede_estar_vac_o), ShadowToast.getTextOfLatestToast());

		// The three counts are summed so one assertion shows that no nameless product, category or
		// unit was saved.
		assertEquals(0, count("SELECT * FROM productos WHERE nombre2=''") + count("SELECT * FROM categorias WHERE nombre=''")
				+ count("SELECT * FROM unidades WHERE nombre=''"));
	}

	// ------------------------------------------------------------------ support

	/** The device's media store: gives the camera a content URI, and the gallery the file a picked image is in. */
	public static final class MediaStoreApp extends AppTestSupport.ReadOnlyProvider {
		/**
		 * Path of the image the gallery hands back; a test sets it before the pick.
		 */
		static String picked;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query answers one row whose DATA column is the picked path, whatever URI is
			// asked.
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.DATA});
			c.addRow(new Object[] {picked});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}
	}

	/** The camera app: takes the picture into the file the intent names and returns. */
	private static void cameraReturns(Activity activity, int request, int width, int height) throws IOException {
		IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
		// The intent must be an image capture with the given request code, or the test fails here.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		assertEquals(request, shot.requestCode);
		// The picture is always written to image.jpg in external storage.
		jpeg(new File(Environment.getExternalStorageDirectory(), "image.jpg"), width, height);
		// The result carries no data intent, as a camera returns after writing to a file.
		shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
	}

	private static File jpeg(File file, int width, int height) throws IOException {
		// Creates missing parent folders, such as the cache folder for the gallery file.
		file.getParentFile().mkdirs();
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			// One pixel per column along the diagonal keeps the image from being blank; for
			// 400x300, x = 200 gets y = 200 * 300 / 400 = 150.
			image.setRGB(x, x * height / width, 0x2E7D32);
		}
		ImageIO.write(image, "jpg", file);
		return file;
	}

	private static Intent speech(String words) {
		ArrayList<String> results = new ArrayList<>();
		results.add(words);
		return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results);
	}

	/** The width and height of the image in the file, as "WxH". */
	private static String size(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the bounds are decoded, so no bitmap is built to read the size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		return options.outWidth + "x" + options.outHeight;
	}

	private static Home_Categorias_Productos categoryScreen(String categoria) {
		return AppTestSupport.start(Home_Categorias_Productos.class,
				new Intent(Home.context, Home_Categorias_Productos.class).putExtra("categoriaid", categoria));
	}

	private static View row(Home_Categorias_Productos screen, int position) {
		// Builds a new row view from the adapter each time, bound as the list would bind it.
		return screen.productAdapter.getView(position, null, screen.productList);
	}

	private static void select(Spinner spinner, String item) {
		for (int i = 0; i < spinner.getCount(); i++) {
			// Every matching position is selected, so with duplicates the last one wins.
			if (item.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
			}
		}
		// Runs the selection listener the spinner posts to the main looper.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void swipeLeft(View view) {
		long t = SystemClock.uptimeMillis();
		// Down at x = 600, a move to 400 and up at 200 on the same y: a 400-pixel leftward drag
		// over 40 ms.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 300, 0));
	}

	private static void importedProduct(String uuid, String categoria, String nombre, long idOnline) {
		insert("productos", "uuid", uuid, "categoriauuid", categoria, "nombre1", "", "nombre2", nombre);
		// Links the local product to the online id through prodsonlineimportados, with "imp-" plus
		// the product's uuid as the link's uuid, which the delete test expects.
		insert("prodsonlineimportados", "uuid", "imp-" + uuid, "idprodonline", String.valueOf(idOnline), "uuidprodlocal", uuid, "tienefoto", "1");
	}

	private static void insert(String table, Object... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			// Pairs are column then value; every value is stored as a string, so vecescomprado 3
			// becomes "3".
			values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		// insert returns -1 when the row is not saved, which fails the test.
		assertTrue(Home.database.insert(table, null, values) != -1);
	}

	private static String single(String sql) {
		Cursor c = Home.database.rawQuery(sql, null);
		// The SQL is the failure message when no row comes back.
		assertTrue(sql, c.moveToFirst());
		String value = c.getString(0);
		c.close();
		return value;
	}
}
