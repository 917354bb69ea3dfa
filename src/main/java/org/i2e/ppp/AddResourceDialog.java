package org.i2e.ppp;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * AddResourceDialog - the project's resource manager, opened from the drawer (item 8): lists the
 * resources of ProjectDetails.resorceDic and adds, edits and deletes them. Editing and deleting
 * (confirmation, assignment costs, reschedule, pending database delete) run on a hidden
 * QuickActionForEditResourceName, the task editor's resource popup. ProjectDetails.onActivityResult
 * fills the form: 1000 = picked image (through onResourceImageSelect), 1001 = picked contact.
 */
public class AddResourceDialog extends Dialog implements ResourceImageSelect, onSelectingResourcesListener {

	ProjectDetails projectDetails;
	QuickActionForEditResourceName resourceEditor;
	ViewSwitcher resourceSwitcher;
	ListView resourceList;
	ImageView addNewResource, done, back;
	Button editButton, pickContact;
	public ImageView resourceImage;
	public EditText resNameEdit, resEmailEdit;
	EditText costHourEdit, costUseEdit;
	public Uri addNewResourceImageURI;
	/** true while the form adds a resource (also set by a contact pick), false while it edits idToBeEdited */
	public boolean addResourcesBoolean;
	boolean editClicked = false;
	int idToBeEdited = -1;

	public AddResourceDialog(ProjectDetails projectDetails) {
		super(projectDetails);
		this.projectDetails = projectDetails;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_resource_dialog);
		resourceEditor = new QuickActionForEditResourceName(projectDetails, QuickActionForEditResourceName.VERTICAL, null);
		resourceEditor.setResourceListener(this);
		// after the popup's constructor, which registers the popup itself
		projectDetails.onResourceImageSelectListener(this);

		resourceSwitcher = (ViewSwitcher) findViewById(R.id.resourceSwitcher);
		resourceList = (ListView) findViewById(R.id.resourceList);
		addNewResource = (ImageView) findViewById(R.id.addNewResource);
		done = (ImageView) findViewById(R.id.done);
		back = (ImageView) findViewById(R.id.back);
		editButton = (Button) findViewById(R.id.editButton);
		pickContact = (Button) findViewById(R.id.pickContact);
		resourceImage = (ImageView) findViewById(R.id.resourceImage);
		resNameEdit = (EditText) findViewById(R.id.resNameEdit);
		resEmailEdit = (EditText) findViewById(R.id.resEmailEdit);
		costHourEdit = (EditText) findViewById(R.id.costHourEdit);
		costUseEdit = (EditText) findViewById(R.id.costUseEdit);

		addNewResource.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showForm(null);
			}
		});
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editClicked = !editClicked;
				editButton.setText(editClicked ? R.string.done : R.string.Edit);
				updateResourceList();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showList();
			}
		});
		resourceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ProjectDetails.RModel model = (ProjectDetails.RModel) parent.getItemAtPosition(position);
				showForm((HashMap) AddResourceDialog.this.projectDetails.resorceDic.get(model.getId()));
			}
		});
		resourceImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				AddResourceDialog.this.projectDetails.startActivityForResult(i, 1000);
			}
		});
		pickContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProjectDetails ref = AddResourceDialog.this.projectDetails;
				if (ActivityCompat.checkSelfPermission(ref, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
					ref.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1001);
				else
					ref.requestPermissionToReadContacts();
			}
		});
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveForm();
			}
		});
		updateResourceList();
	}

	/** Rows as in ProjectDetails.showResourcePopup; in edit mode the picture becomes a delete button. */
	public void updateResourceList() {
		ArrayList models = new ArrayList();
		Iterator iter = projectDetails.resorceDic.values().iterator();
		while (iter.hasNext()) {
			HashMap value = (HashMap) iter.next();
			String cost = "Cost: " + value.get("resourceCostForUse") + ", " + value.get("resourceCostForHour") + "/hr";
			models.add(projectDetails.new RModel((String) value.get("resourceName"), cost,
					String.valueOf(value.get("resourceId")), false, editClicked ? null : (byte[]) value.get("resourceImage")));
		}
		resourceList.setAdapter(projectDetails.new ResourceListAdapter(projectDetails, R.layout.edit_popup_resource_list_item, models) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				final ProjectDetails.RModel model = (ProjectDetails.RModel) getItem(position);
				ImageView preview = (ImageView) row.findViewById(R.id.resImg);
				if (editClicked)
					preview.setImageResource(R.drawable.delete_task);
				preview.setOnClickListener(!editClicked ? null : new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						resourceEditor.showDeleteResourceConfirmationAlert(Integer.parseInt(model.getId()));
					}
				});
				preview.setClickable(editClicked);
				return row;
			}
		});
	}

	/** Form for a new resource (resource == null) or for editing one of resorceDic. */
	void showForm(HashMap resource) {
		addResourcesBoolean = resource == null;
		HashMap values = addResourcesBoolean ? new HashMap() : resource;
		if (!addResourcesBoolean)
			idToBeEdited = (Integer) resource.get("resourceId");
		addNewResourceImageURI = null;
		resourceImage.setTag(null);
		resNameEdit.setText(text(values.get("resourceName")));
		resEmailEdit.setText(text(values.get("resourceEmailAddress")));
		costHourEdit.setText(text(values.get("resourceCostForHour")));
		costUseEdit.setText(text(values.get("resourceCostForUse")));
		byte[] img = (byte[]) values.get("resourceImage");
		if (img != null)
			resourceImage.setImageBitmap(BitmapFactory.decodeByteArray(img, 0, img.length));
		else
			resourceImage.setImageResource(R.drawable.resource_view);
		resourceSwitcher.setDisplayedChild(1);
		showButtons(true);
	}

	void showList() {
		resourceSwitcher.setDisplayedChild(0);
		showButtons(false);
		projectDetails.hideKeyboardTemporary(resNameEdit);
	}

	void showButtons(boolean form) {
		back.setVisibility(form ? View.VISIBLE : View.GONE);
		pickContact.setVisibility(form ? View.VISIBLE : View.GONE);
		done.setVisibility(form ? View.VISIBLE : View.GONE);
		editButton.setVisibility(form ? View.GONE : View.VISIBLE);
		addNewResource.setVisibility(form ? View.GONE : View.VISIBLE);
	}

	/** Done on the form, as QuickActionForEditResourceName's done button. */
	void saveForm() {
		String name = resNameEdit.getText().toString();
		if (name.equals("")) {
			projectDetails.showAlert(projectDetails.getResources().getString(R.string.addResourceError));
			return;
		}
		String email = resEmailEdit.getText().toString();
		int costH = cost(costHourEdit), costU = cost(costUseEdit);
		byte[] img = null;
		if (addNewResourceImageURI != null && resourceImage.getDrawable() instanceof BitmapDrawable) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			((BitmapDrawable) resourceImage.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, bytes);
			img = bytes.toByteArray();
		}
		if (addResourcesBoolean) {
			addResource(name, email, costH, costU, img);
			showList();
			updateResourceList();
		} else {
			// confirmed: updateResourceAfterConformation, which calls refreshResourceListAfterEdit
			resourceEditor.showUpdateResourceConfirmationAlert(name, email, costU, costH, idToBeEdited, img);
		}
	}

	/**
	 * The resource map of QuickActionForEditResourceName.addNewResource. A saved project gets the
	 * Resources row now (saveUpdatesToDatadase only updates rows); a new project's resources are
	 * inserted by saveProjectDetails. The id is past every id in memory, in the database and in
	 * the pending deletes (which saveUpdatesToDatadase deletes by id).
	 */
	void addResource(String name, String email, int costH, int costU, byte[] img) {
		String projectId = projectDetails.projectIdFromMain;
		int id = projectId == null ? 0 : projectDetails.projectDB.getMaxResourceIdForProject(Integer.parseInt(projectId.trim()));
		ArrayList known = new ArrayList(projectDetails.resorceDic.values());
		known.addAll(projectDetails.projectDetail.deleteResourcesArray);
		for (Object resource : known)
			id = Math.max(id, (Integer) ((HashMap) resource).get("resourceId"));
		id++;
		HashMap resource = new HashMap();
		resource.put("resourceUid", id);
		resource.put("resourceId", id);
		resource.put("resourceName", name);
		resource.put("resourceEmailAddress", email);
		resource.put("resourceCostForUse", costU);
		resource.put("resourceCostForHour", costH);
		resource.put("resourceType", 1);
		resource.put("resourceImage", img);
		projectDetails.resorceDic.put(String.valueOf(id), resource);
		if (projectId != null)
			projectDetails.projectDB.insertResources(Integer.parseInt(projectId.trim()), id, id, name,
					String.valueOf(costH), String.valueOf(costU), 1, email, img);
		projectDetails.setSaveStatus(true);
	}

	static int cost(EditText edit) {
		String value = edit.getText().toString().trim();
		return value.equals("") ? 0 : Integer.parseInt(value);
	}

	static String text(Object value) {
		return value == null ? "" : value.toString();
	}

	@Override
	public void onBackPressed() {
		if (resourceSwitcher.getDisplayedChild() == 1)
			showList();
		else
			super.onBackPressed();
	}

	/** Request 1000 (and 101): the picked picture, shown as an 80 dp thumbnail that Done stores. */
	@Override
	public void onResourceImageSelect(Uri uri) {
		addNewResourceImageURI = uri;
		int size = projectDetails.constant.px(projectDetails, 80);
		try {
			InputStream in = projectDetails.getContentResolver().openInputStream(uri);
			resourceImage.setImageBitmap(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeStream(in), size, size));
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResourceSelect(TextView resource_tv, ArrayList res_selects) {
	}

	/** Called by the popup after a confirmed edit or delete. */
	@Override
	public void refreshResourceListAfterEdit() {
		showList();
		updateResourceList();
	}
}
