/*
 * Stores and loads CCard rows in the credit card table through MiTaxiAppAdapterDatabase. Each
 * working method opens the database, runs one insert, query, update or delete on
 * CreditCardTable.TABLE_NAME_CCARD, and closes it before returning, so no connection is held
 * between calls. Rows become CCard objects by reading cursor columns by position. CCard objects
 * become rows through createContentValuesCCard, which both create and update use.
 */
package com.melrevio.mobile.passengercore.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.melrevio.mobile.passengercore.datastore.MiTaxiAppAdapterDatabase;
import com.melrevio.mobile.passengercore.db.CreditCardTable;
import com.melrevio.mobile.passengercore.model.CCard;

import java.util.ArrayList;
import java.util.Vector;

public class DataAccessCCard implements DataAccess{

    private MiTaxiAppAdapterDatabase database = null;

    public DataAccessCCard(Context ctx) {
        this.database = new MiTaxiAppAdapterDatabase(ctx);
    }

    @Override
    public <T> long create(T t) {

        // The generic parameter is cast unchecked, so passing anything that is not a CCard fails
        // here with ClassCastException.
        CCard ccard = (CCard)t;

        long status;
        this.database.open();
        // The id comes from the caller's CCard and is written into ID_CCARD like any other column.
        ContentValues valuesCCard = createContentValuesCCard(ccard.getId_ccard(), ccard.getExpiration_date(),
                ccard.getCcv(), ccard.getCard_type(), ccard.getPostal_code());

        status = this.database.getDataBase().insert(CreditCardTable.TABLE_NAME_CCARD, null, valuesCCard);
        this.database.close();

        return status;
    }

    @Override
    public <T> T read(T t) {
        return null;
    }

    @Override
    public <T> void delete(T t) {

    }

    /**
     * Maps the five CCard values to their CreditCardTable columns; because update reuses it, the
     * id column is rewritten there with its own value.
     */
    private ContentValues createContentValuesCCard(Long id_ccard, String expiration_date, String ccv, String card_type, String postal_code) {
        ContentValues valuesCCard = new ContentValues();
        valuesCCard.put(CreditCardTable.ID_CCARD, id_ccard);
        valuesCCard.put(CreditCardTable.EXPIRATION_DATE, expiration_date);
        valuesCCard.put(CreditCardTable.CVV, ccv);
        valuesCCard.put(CreditCardTable.CARD_TYPE, card_type);
        valuesCCard.put(CreditCardTable.POSTAL_CODE, postal_code);
        return valuesCCard;
    }

    public <T> T read() {
        return null;
    }

    public ArrayList<CCard> readAllCCard(){
        ArrayList<CCard> ccards = new ArrayList<CCard>();
        CCard ccard;
        this.database.open();
        // With no selection and no ordering, the query returns every row in whatever order the
        // database gives.
        Cursor mCursor = this.database.getDataBase().query(CreditCardTable.TABLE_NAME_CCARD, CreditCardTable.fieldsCCard, null, null, null, null, null);
        if (mCursor != null && mCursor.moveToFirst()){
            do{
                ccard = new CCard();
                // Positions 0 to 4 assume CreditCardTable.fieldsCCard lists id, expiration date,
                // ccv, card type and postal code in that order; reordering that array shifts every
                // value here and in the other readers.
                ccard.setId_ccard(mCursor.getLong(0));
                ccard.setExpiration_date(mCursor.getString(1));
                ccard.setCcv(mCursor.getString(2));
                ccard.setCard_type(mCursor.getString(3));
                ccard.setPostal_code(mCursor.getString(4));
                ccards.add(ccard);
            } while (mCursor.moveToNext());
        }
        // This check is separate from the loop condition so that an empty cursor, where
        // moveToFirst is false, is still closed.
        if (mCursor != null){
            mCursor.close();
        }
        this.database.close();
        return ccards;
    }

    //Get by ID from DB
    @SuppressWarnings("unchecked")
    public <T> T read(Long id) {
        // Stays null when no row has the id, or when the query throws and leaves mCursor null, so
        // callers must handle a null result.
        CCard ccard = null;
        this.database.open();
        Cursor mCursor=null;
        try{
            mCursor = this.database.getDataBase().query(CreditCardTable.TABLE_NAME_CCARD, CreditCardTable.fieldsCCard, "id_ccard=" + id, null, null, null, null);
        }catch (Exception e){
            e.getMessage();
        }
        // Only the first matching row is read even if the id occurs more than once; readCCardForId
        // returns all of them.
        if (mCursor != null && mCursor.moveToFirst()){

                ccard = new CCard();
                ccard.setId_ccard(mCursor.getLong(0));
                ccard.setExpiration_date(mCursor.getString(1));
                ccard.setCcv(mCursor.getString(2));
                ccard.setCard_type(mCursor.getString(3));
                ccard.setPostal_code(mCursor.getString(4));
        }
        if (mCursor != null) {
            mCursor.close();
        }
        this.database.close();
        return (T)ccard;
    }

    public <T> long update(T t){
        CCard ccard = (CCard)t;
        long status;
        this.database.open();
        ContentValues valuesCCardUpdate = createContentValuesCCard(
                ccard.getId_ccard(), ccard.getExpiration_date(), ccard.getCcv(),
                ccard.getCard_type(), ccard.getPostal_code()
        );
        // The WHERE clause comes from the object's own id: id 12 gives "id_ccard=12", and a null
        // id gives "id_ccard=null", which matches no row in SQL.
        status = this.database.getDataBase().update(CreditCardTable.TABLE_NAME_CCARD, valuesCCardUpdate, "id_ccard=" + ccard.getId_ccard(), null);
        this.database.close();
        return status;
    }

    /**
     * Same lookup as read(Long), but it collects every matching row into a Vector, which is empty
     * when nothing matches; a null id throws NullPointerException at toString.
     */
    public Vector<CCard> readCCardForId(Long id){
        Vector<CCard> ccards = new Vector<CCard>();
        CCard ccard = null;
        this.database.open();
        String idx = id.toString();
        Cursor mCursor = this.database.getDataBase().query(CreditCardTable.TABLE_NAME_CCARD, CreditCardTable.fieldsCCard, "id_ccard=" + idx,
            null, null, null, null);
        if (mCursor != null && mCursor.moveToFirst()){
    do{
        ccard = new CCard();
        ccard.setId_ccard(mCursor.getLong(0));
        ccard.setExpiration_date(mCursor.getString(1));
        ccard.setCcv(mCursor.getString(2));
        ccard.setCard_type(mCursor.getString(3));
        ccard.setPostal_code(mCursor.getString(4));
        ccards.add(ccard);
    } while (mCursor.moveToNext());
}if (mCursor != null){
    mCursor.close();
}this.database.close();
        return ccards;
    }

    /**
     * Same as readAllCCard but returns a Vector.
     */
    public Vector<CCard> readAll(){
        Vector<CCard> ccards = new Vector<CCard>();
        CCard ccard = null;
        this.database.open();
        Cursor mCursor = this.database.getDataBase().query(CreditCardTable.TABLE_NAME_CCARD, CreditCardTable.fieldsCCard, null,
            null, null, null, null);
        if (mCursor != null && mCursor.moveToFirst()){
            do{
                ccard = new CCard();
                ccard.setId_ccard(mCursor.getLong(0));
                ccard.setExpiration_date(mCursor.getString(1));
                ccard.setCcv(mCursor.getString(2));
                ccard.setCard_type(mCursor.getString(3));
                ccard.setPostal_code(mCursor.getString(4));
                ccards.add(ccard);
            } while (mCursor.moveToNext());
        }if (mCursor != null){
            mCursor.close();
        }this.database.close();
        return ccards;
    }

    public void delete(){

    }

    /**
     * Returns true only when at least one row was removed: delete(7L) runs with "id_ccard=7", a
     * count of 1 gives true and 0 gives false.
     */
    public boolean delete(Long id){
        boolean status;
        this.database.open();
        status= this.database.getDataBase().delete(CreditCardTable.TABLE_NAME_CCARD, "id_ccard="
                + id, null) > 0;
        this.database.close();
        return status;
    }
}
