package com.melrevio.mobile.passenger.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.melrevio.mobile.passenger.R;
import com.melrevio.mobile.passenger.util.Constants;
import com.melrevio.mobile.passenger.util.Utils;
import com.melrevio.mobile.passengercore.facade.FacadeContacts;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;
import com.melrevio.mobile.passengercore.model.Contact;

import java.util.regex.Pattern;

public class DetailContactFragment extends SherlockFragment {

    private Contact mContact;
    private EditText mEditTextName;
    private EditText mEditTextPhone;
    private EditText mEditTextMail;
    private LinearLayout mButtonSaveContact;
    private String mName;
    private String mPhone;
    private String mMail;
    private String contactId;
    /**
     * Argument key shared by newInstance and onActivityCreated; a null value means a new contact
     * is being created.
     */
    private static final String KEY_CONTACT_ID = "com.melrevio.mobile.paisaclassic.passenger.KEY_CONTACT_ID";


    private Pattern pattern = Patterns.EMAIL_ADDRESS;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null) {


            mEditTextName = (EditText) getView().findViewById(R.id.first_name);
            mEditTextPhone = (EditText) getView().findViewById(R.id.phone);
            mEditTextMail = (EditText) getView().findViewById(R.id.mail);
            mButtonSaveContact = (LinearLayout) getView().findViewById(R.id.btn_save);

            mButtonSaveContact.setOnClickListener(mListenerSaveChangesButton);


            //Obtenemos el Id del contacto para saber si se va a crear un contacto nuevo o editar uno existe
            contactId = getArguments().getString(KEY_CONTACT_ID);

            //Si el ID es null quiere decir que se va a crear un nuevo contacto
            if (contactId == null) {

                getActivity().setTitle(getResources().getString(R.string.title_detail_fragment_contact));
            } else {


                getActivity().setTitle(getResources().getString(R.string.title_detail_fragment_edit_contact));

                //Si el ID del contacto ya existe quiere decir que ya esta almacenado y ahora se va a editar el contacto
                try {

                    // If no stored contact matches the id, an empty Contact is used so
                    // populateContact can still fill the fields; updating then compares against
                    // that empty object.
                    mContact = FacadeContacts.findFirst(contactId);

                    if (mContact == null) {
                        mContact = new Contact();
                    }
                    populateContact();

                } catch (Exception e) {

                    MelrevioLogger.e("Error al recuperar el contacto", e);
                }

            }


        }

    }


    private final View.OnClickListener mListenerSaveChangesButton = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            //Aqui se verifica la información y se guarda el nuevo contacto
            attemptUpdate();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail_contact, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu.findItem(R.id.close_detail) == null) {
            menu.clear();
            inflater.inflate(R.menu.fragment_detailcontact, menu);

        }

        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.close_detail) {

            //Aqui se debe cerrar este fragment y colocar de nuevo el listado de los contactos


            recreateFragmentContactMaster();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Este metodo verificar si los datos ingresados estan bien y de ser positivos crea un contacto nuevo
     */
    private void attemptUpdate() {

        //Reseteamos los Errores
        mEditTextName.setError(null);
        mEditTextPhone.setError(null);
        mEditTextMail.setError(null);


        mName = mEditTextName.getText().toString();
        mPhone = mEditTextPhone.getText().toString();
        mMail = mEditTextMail.getText().toString();


        // Each check below is independent, so every empty field gets its error. focusView ends on
        // the last failing field in the order name, phone, mail.
        boolean cancel = false;
        View focusView = null;


        //Verificamos que exista name
        if (TextUtils.isEmpty(mName)) {
            mEditTextName.setError(getString(R.string.empty_error_field));
            focusView = mEditTextName;
            cancel = true;
        }

        //Verificamos que exista Telefono
        if (TextUtils.isEmpty(mPhone)) {
            mEditTextPhone.setError(getString(R.string.empty_error_field));
            focusView = mEditTextPhone;
            cancel = true;
        }

        //Verificamos que exista correo
        if (TextUtils.isEmpty(mMail)) {
            mEditTextMail.setError(getString(R.string.empty_error_field));
            focusView = mEditTextMail;
            cancel = true;
        }
        //Verificamos que el patron sea un correo
        else if (!pattern.matcher(mMail).matches()) {
            mEditTextMail.setError(getString(R.string.invalid_mail));
            focusView = mEditTextMail;
            cancel = true;
        }

        //Enfocamos la vista con errores
        if (cancel) {
            // cancel is set only where focusView is also set, so focusView is non-null here.
            focusView.requestFocus();
            //Una vez pasadas las validaciones se procede a guardar el contacto
        } else {
            // The same contactId from the arguments chooses between creating and updating.
            if (contactId == null) {

                saveContact();
            } else {

                updateContact();
            }
        }
    }


    /**
     *Almacenamos el nuevo contacto
     */
    private void saveContact() {

        // The fourth constructor argument CONTACT_ACTIVE is passed the same way for both new and edited
        // contacts.
        Contact contact = new Contact(mPhone, mName, mMail, Constants.CONTACT_ACTIVE);
        long result = FacadeContacts.createContact(contact);


        // A result of -1 means the insert failed. The form stays open so the user can retry.
        if (result != -1) {
            Utils.displayMessage(getActivity().getString(R.string.success_save_contact), getActivity(), getActivity());
            recreateFragmentContactMaster();

        } else {

            Utils.displayMessage(getString(R.string.error_save_contact), getActivity(), getActivity());
        }

    }


    /**
     * Editamos un contacto existente
     */
    private void updateContact() {

        try {

            Contact contact = new Contact(mPhone, mName, mMail, Constants.CONTACT_ACTIVE);

            // Receives both the stored contact and the one built from the form fields.
            if (FacadeContacts.updateContact(mContact, contact)) {

                Utils.displayMessage(getString(R.string.edited_contact), getActivity(), getActivity());
                recreateFragmentContactMaster();
            } else {

                Utils.displayMessage(getString(R.string.edited_contact_error), getActivity(), getActivity());

            }

        } catch (Exception e) {

            e.printStackTrace();
            Utils.displayMessage(getString(R.string.edited_contact_error), getActivity(), getActivity());
        }

    }


    /**
     * Poblamos los campos con los datos del contacto
     */
    private void populateContact() {

        mEditTextName.setText(mContact.getName());
        mEditTextPhone.setText(mContact.getPhone());
        mEditTextMail.setText(mContact.getEmail());

    }


    /**
     * Colocamos de nuevo el listado de los contactos
     */

    private void recreateFragmentContactMaster() {
        Bundle args = new Bundle();

        // Index 5 is passed as "item_number" to ContactFragment, where it presumably selects that
        // screen's title.
        args.putInt("item_number", 5);

        Fragment mFragment = new ContactFragment();
        mFragment.setArguments(args);

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Replaces whatever fragment is in content_frame, so this detail fragment is removed
        // rather than kept on a back stack.
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
                .replace(getActivity().findViewById(R.id.content_frame).getId(), mFragment)
                .commit();


    }


    /**
     * Pass null to create a new contact, or an existing id to edit that contact.
     */
    public static Fragment newInstance(String id) {

        DetailContactFragment detailContactFragment = new DetailContactFragment();

        Bundle args = new Bundle();
        args.putString(KEY_CONTACT_ID, id);

        detailContactFragment.setArguments(args);


        return detailContactFragment;
    }
}
