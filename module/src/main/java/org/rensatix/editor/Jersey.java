/*
 * Turns Java calls into XML REST requests against a service whose address and credentials come
 * from the "Menu" configuration file. Each public method first calls setType, which sets the
 * entity path segment and the element class. It then builds a fresh JerseyClient, whose
 * constructor reads that segment, makes at most one request and closes it. The query methods
 * encode their varargs with getParams into a "::"-separated string, and results for certain query
 * prefixes are kept in the shared map hm. getVector and getMsl receive cell-by-cell Vector records
 * and rebuild them into typed row arrays through getList.
 */
package org.rensatix.editor;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.GenericType;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.sun.jersey.api.client.filter.HTTPBasicAuthFilter;
import com.sun.jersey.client.urlconnection.HTTPSProperties;

import demo.Vector;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.ws.rs.core.MediaType;

import org.openide.filesystems.FileUtil;

@SuppressWarnings("empty-statement")

public class Jersey {

    /**
     * Class last given to setType; JerseyClient wraps it in a PType so the XML reader knows the
     * element type of the returned list.
     */
    Object responseType;
    /**
     * Query cache keyed by the full encoded query string, holding the list that was returned. It
     * has no size limit and lasts across calls until clearHashmap runs or setHashmap replaces it.
     */
    HashMap hm= new HashMap();
    /**
     * Lower-cased simple class name from setType, used as the "fleet.<entity>" path segment when a
     * JerseyClient is built.
     */
    String entity;
    static String jersey_url;
    String clnt="";
    Boolean flagclnt=false;
    /**
     * Turns the console timing and cache messages on or off; getQuery, getQueryVector, getVector
     * and JerseyClient.close all check it.
     */
    Boolean log=true;
    /**
     * Prefix printed before the cache-size messages.
     */
    String clss="Tools";

    public Jersey() {
    }
   
    public void setLog(Boolean log){
        this.log=log;
    }
    
    public void clearHashmap(){
        hm.clear();
    }
    
    /**
     * Uses the caller's map as the cache itself, so new entries from later queries are put into
     * that same object.
     */
    public void setHashmap(HashMap h){
        hm=h;
    }

    public HashMap getHashmap(){
        return hm;
    }
    
    /**
     * Derives entity from Class.toString. For example, demo.Vector gives "class demo.Vector",
     * lower-cased to "class demo.vector"; splitting on dots and keeping the last piece gives
     * "vector". This must run before new JerseyClient(), because the constructor reads entity.
     */
    public <T> void setType(Class<T> resp) {
        responseType = resp;
        entity=responseType.toString().toLowerCase();
        String[] split=entity.split("\\.");
        entity=split[split.length-1];
    }

    /**
     * Returns an empty list when getParams rejects a value type. Otherwise it fetches a list of
     * resp from CLIENT/<query>, going through the cache for the prefixes checked below.
     */
    public <T> List<T> getQuery(Class<T> resp, Object... params) throws UniformInterfaceException {
        setType(resp);
        JerseyClient client = new JerseyClient();
        List<T> msgs;
        String qry=getParams(params);
        if(qry==null){
            msgs = new ArrayList<T>(); 
        }else{
            long start = System.nanoTime();
            // indexOf(...)==0 means the query starts with that text. "Components::color::s::red"
            // is cached, while a query starting with any other word is fetched on every call.
            if((qry.indexOf("Components")==0
                    || qry.indexOf("Msrp")==0
                    || qry.indexOf("Vin")==0
                    || qry.indexOf("Clear")==0
                    || qry.indexOf("Cash")==0
                    || qry.indexOf("Comm")==0
                    || qry.indexOf("Postal")==0)){
                // A hit returns the stored list without any request. The key is the query string
                // alone, so the same string always gets back the list stored first, whatever resp
                // is passed.
                if(hm.containsKey(qry)) {
                    msgs = (List<T>) hm.get(qry);
                    if(log){
                      System.out.println(clss+": HashMap Size: "+hm.size());
                      System.out.println("Existing Entry: "+qry);  
                    }
                }else{
                    msgs = client.getEntity_XML(qry);
                    hm.put(qry, msgs);
                    if(log){
                      System.out.println(clss+": HashMap Size: "+hm.size());
                      System.out.println("New Entry: "+qry);
                    }
                }
            }else{
                msgs = client.getEntity_XML(qry);
                if(log){
                  System.out.println(clss+": HashMap Size: "+hm.size());
                  System.out.println("Non COMPONENTS Entry: "+qry);
                }
            }
            if(log){
              System.out.println("Took " + (System.nanoTime() - start)/1000000 + " ms");     
            }
        }
        // Runs on cache hits as well; that builds and destroys a client that sent nothing, and its
        // log line shows an empty message.
        client.close();
        return msgs;
    }

    /**
     * Same caching as getQuery. Only the uncached branch differs: it uses getEntity_XMLVector,
     * whose path repeats the query.
     */
    public <T> List<T> getQueryVector(Class<T> resp, Object... params) throws UniformInterfaceException {
        setType(resp);
        JerseyClient client = new JerseyClient();
        List<T> msgs;
        String qry=getParams(params);
        if(qry==null){
            msgs = new ArrayList<T>(); 
        }else{
            long start = System.nanoTime();
            if((qry.indexOf("Components")==0
                    || qry.indexOf("Msrp")==0
                    || qry.indexOf("Vin")==0
                    || qry.indexOf("Clear")==0
                    || qry.indexOf("Cash")==0
                    || qry.indexOf("Comm")==0
                    || qry.indexOf("Postal")==0)){
                if(hm.containsKey(qry)) {
                    msgs = (List<T>) hm.get(qry);
                    if(log){
                      System.out.println(clss+": HashMap Size: "+hm.size());
                      System.out.println("Existing Entry: "+qry);  
                    }
                }else{
                    msgs = client.getEntity_XML(qry);
                    hm.put(qry, msgs);
                    if(log){
                      System.out.println(clss+": HashMap Size: "+hm.size());
                      System.out.println("New Entry: "+qry);
                    }
                }
            }else{
                msgs = client.getEntity_XMLVector(qry);
                if(log){
                  System.out.println(clss+": HashMap Size: "+hm.size());
                  System.out.println("Non COMPONENTS Entry: "+qry);
                }
            }
            if(log){
              System.out.println("Took " + (System.nanoTime() - start)/1000000 + " ms");     
            }
        }
        client.close();
        return msgs;
    }

    /**
     * POSTs to CLIENT/<id> and reads one resp entity from the XML reply; a null id throws
     * NullPointerException at toString.
     */
    public <T> T find(java.lang.Class<T> resp, java.lang.Integer qry) throws UniformInterfaceException {
        setType(resp);
        JerseyClient client = new JerseyClient();
        T msgs = client.findEntity_XML(resp, qry.toString());
        client.close();
        return msgs;
    }

    /**
     * Fetches Vector cells under the "fleet.vector" segment, with the same caching rules as
     * getQuery. It then turns them into row arrays through getList.
     */
    public <T> List<Object[]> getVector(Object... params) throws UniformInterfaceException {
        setType(Vector.class);
        JerseyClient client = new JerseyClient();
        List<Vector> msgs;
        String qry=getParams(params);
        if(qry==null){
            msgs = new ArrayList<Vector>(); 
        }else{
            long start = System.nanoTime();
            if((qry.indexOf("Components")==0
                    || qry.indexOf("Msrp")==0
                    || qry.indexOf("Vin")==0
                    || qry.indexOf("Clear")==0
                    || qry.indexOf("Cash")==0
                    || qry.indexOf("Comm")==0
                    || qry.indexOf("Postal")==0)){
                if(hm.containsKey(qry)) {
                    msgs = (List<Vector>) hm.get(qry);
                    if(log){
                      System.out.println(clss+": HashMap Size: "+hm.size());
                      System.out.println("Existing Entry: "+qry);  
                    }
                }else{
                    msgs = client.getEntity_XML(qry);
                    hm.put(qry, msgs);
                    if(log){
                      System.out.println(clss+": HashMap Size: "+hm.size());
                      System.out.println("New Entry: "+qry);
                    }
                }
            }else{
                msgs = client.getEntity_XML(qry);
                if(log){
                  System.out.println(clss+": HashMap Size: "+hm.size());
                  System.out.println("Non COMPONENTS Entry: "+qry);
                }
            }
            if(log){
              System.out.println("Took " + (System.nanoTime() - start)/1000000 + " ms");     
            }
        }
        client.close();
        return getList(msgs);
    }

    /**
     * Encodes the varargs as a command string. params[0] is the prefix, and name/value pairs
     * follow it. For example, ("Components", "color", "red", "size", 3) gives
     * "Components::color::s::red::size::i::3". An empty array throws
     * ArrayIndexOutOfBoundsException at params[0].
     */
    String getParams(Object[] params){
        String qry="";
        String sep="::";
        String typed;
        if(params.length>1){
          // Pairs are read from index 1 in steps of two. The loop stops at the first name that is
          // not a String or that has no value after it, so such trailing items are dropped without
          // notice.
          for (int i = 1; ((i+1 < params.length) && (params[i] instanceof String)); i+=2) {
            if(params[i+1] instanceof String){
                typed="s";
            }else if(params[i+1] instanceof Integer){
                typed="i";
            }else{
                // Any value other than String or Integer rejects the whole query, and the callers
                // answer with an empty list.
                return null;
            }
            qry+=sep+params[i]+sep+typed+sep+params[i+1].toString();
          }
        }
        qry=params[0].toString()+qry;
        return qry;
    }
    
    /**
     * Rebuilds a table from cells that each carry row, column, text value, type name and null
     * flag. A first pass finds the largest row and column; a second fills three grids; a third
     * converts each row into an Object[].
     */
    public List<Object[]> getList(List<Vector> msgs) {
        String data[][];
        String typed[][];
        Integer flag[][];
        Integer i=-1;
        Integer j=-1;
        Iterator itr = msgs.iterator();
        while (itr.hasNext()) {
            Vector vec = (Vector) itr.next();
            // i and j start at -1, so an empty msgs leaves i at -1 and an empty vector is
            // returned.
            i=((i>vec.getRow())?i:vec.getRow());
            j=((j>vec.getCol())?j:vec.getCol());
        }
        java.util.Vector list = new java.util.Vector<Object[]>();
        if(i>-1){
            data = new String[i+1][j+1];
            typed = new String[i+1][j+1];
            flag = new Integer[i+1][j+1];
            itr = msgs.iterator();
            while (itr.hasNext()) {
                Vector vec = (Vector) itr.next();
                data[vec.getRow()][vec.getCol()] = vec.getVal();
                typed[vec.getRow()][vec.getCol()] = vec.getTyped();
                flag[vec.getRow()][vec.getCol()] = vec.getFlag();
            }
            for(int k=0;k<i+1;k++){
                Object rec[] = new Object[j+1];
                for(int n=0;n<j+1;n++){
                    // Every (row, column) position up to the maxima must have a cell; a gap leaves
                    // typed[k][n] null, and equals then throws NullPointerException.
                    if(typed[k][n].equals("String")){
                        // A flag of 1 means SQL-style null. For example, a cell ("42", "Integer",
                        // flag 0) becomes Integer 42, while the same cell with flag 1 becomes
                        // null.
                        rec[n]=(flag[k][n]==1?null:data[k][n]);
                    }else if(typed[k][n].equals("Integer")){
                        rec[n]=(flag[k][n]==1?null:Integer.valueOf(data[k][n]));
                    }else if(typed[k][n].equals("Long")){
                        rec[n]=(flag[k][n]==1?null:Long.valueOf(data[k][n]));
                    }else if(typed[k][n].equals("Double")){
                        rec[n]=(flag[k][n]==1?null:Double.valueOf(data[k][n]));
                    }else if(typed[k][n].equals("Float")){
                        rec[n]=(flag[k][n]==1?null:Float.valueOf(data[k][n]));
                    }else if(typed[k][n].equals("Date")){
                        // Date values arrive as epoch milliseconds in text form; type names not
                        // listed here give null.
                        rec[n]=(flag[k][n]==1?null:new Date(Long.parseLong(data[k][n])));
                    }else{
                        rec[n]=null;
                    }
                }
                list.add(rec);
            }
        }
        return list;
    }
    
    /**
     * Sends processFleet::clnt::polnum::version::PU::group as a POST under "fleet.vector". It
     * returns true without inspecting the response; a null Integer or PU argument throws
     * NullPointerException.
     */
    public Boolean processFleet(java.lang.Integer clnt,java.lang.Integer polnum,java.lang.Integer version, String PU, String group){
        setType(Vector.class);
        JerseyClient client = new JerseyClient();
        String qry="processFleet::"+clnt.toString()+"::"+polnum.toString()+"::"+version.toString()+"::"+PU.toString()+"::"+group;
        client.sendMessage(qry);
        client.close();
        return true; 
    }
    
    public Boolean processFleetDetails(java.lang.Integer clnt,java.lang.Integer polnum,java.lang.Integer version, String PU, String group){
        setType(Vector.class);
        JerseyClient client = new JerseyClient();
        String qry="processFleetDetails::"+clnt.toString()+"::"+polnum.toString()+"::"+version.toString()+"::"+PU.toString()+"::"+group;
        client.sendMessage(qry);
        client.close();
        return true; 
    }

    public Boolean processClaims(java.lang.Integer clnt,java.lang.Integer polnum,java.lang.Integer version, String PU){
        setType(Vector.class);
        JerseyClient client = new JerseyClient();
        String qry="processClaims::"+clnt.toString()+"::"+polnum.toString()+"::"+version.toString()+"::"+PU.toString();
        client.sendMessage(qry);
        client.close();
        return true; 
    }

    public Boolean truncateTable(java.lang.Integer clnt,java.lang.Integer polnum,java.lang.Integer version, String PU){
        setType(Vector.class);
        JerseyClient client = new JerseyClient();
        String qry="truncateTable::"+clnt.toString()+"::"+polnum.toString()+"::"+version.toString()+"::"+PU.toString();
        client.sendMessage(qry);
        client.close();
        return true; 
    }

    public Boolean truncateTableAll(java.lang.Integer clnt,java.lang.Integer polnum,java.lang.Integer version, String PU){
        setType(Vector.class);
        JerseyClient client = new JerseyClient();
        String qry="truncateTableAll::"+clnt.toString()+"::"+polnum.toString()+"::"+version.toString()+"::"+PU.toString();
        client.sendMessage(qry);
        client.close();
        return true; 
    }

    public Boolean processDelete(java.lang.Integer clnt,String entity,String numbers){
        setType(Vector.class);
        JerseyClient client = new JerseyClient();
        // Zeros fill the polnum, version and PU positions, so entity and numbers come at the same
        // places as the extra fields of the other commands.
        String qry="processDelete::"+clnt.toString()+"::0::0::0::"+entity+"::"+numbers;
        client.sendMessage(qry);
        client.close();
        return true; 
    }
    
    public Boolean Exposure(java.lang.Integer clnt,java.lang.Integer polnum,java.lang.Integer version, String PU){
        setType(Vector.class);
        JerseyClient client = new JerseyClient();
        String qry="Exposure::"+clnt.toString()+"::"+polnum.toString()+"::"+version.toString()+"::"+PU.toString();
        client.sendMessage(qry);
        client.close();
        return true; 
    }
    
    public Boolean clearCache(){
        setType(Vector.class);
        JerseyClient client = new JerseyClient();
        // Sends fixed placeholders in the four argument positions so the command keeps the same
        // shape as the others.
        String qry="clearCache::0::0::0::x";
        client.sendMessage(qry);
        client.close();
        return true; 
    }
    
    /**
     * Sends the eight arguments as a "::" command through PUT, reads back Vector cells and
     * converts them with getList; nothing is cached.
     */
    public List<Object[]> getMsl(Integer clnt,Integer polnum,Integer version,Integer prov,Integer veh,Integer cov,Integer periods,String PU){
        setType(Vector.class);
        JerseyClient client = new JerseyClient();
        String qry="getMsl::"+clnt.toString()+"::"+polnum.toString()+"::"+version.toString()+"::"+prov.toString()+"::"+veh.toString()+"::"+cov.toString()+"::"+periods.toString()+"::"+PU.toString();
        // putEntity_XML gets its element class from responseType, which setType(Vector.class) set
        // just above.
        List<Vector> msgs=client.putEntity_XML(qry);
        client.close();
        return getList(msgs);
    }

    /**
     * POSTs m as XML to CLIENT under the entity segment of resp.
     */
    public <T> void persist(Class<T> resp, Object m) {
        setType(resp);
        JerseyClient client = new JerseyClient();
        client.addMessage(m);
        client.close();
    }

    /**
     * Sends a DELETE to CLIENT/<m>. An Integer argument selects this overload over remove(Class,
     * Object), because it is the more specific one.
     */
    public <T> void remove(Class<T> resp, Integer m) {
        setType(resp);
        JerseyClient client = new JerseyClient();
        client.deleteMessage(String.valueOf(m));
        client.close();
    }

    public <T> void merge(Class<T> resp, Object m) {
        setType(resp);
        JerseyClient client = new JerseyClient();
        client.editMessage(m);
        client.close();
    }

    /**
     * Does not use DELETE: it POSTs m as XML to CLIENT/CLIENT.
     */
    public <T> void remove(Class<T> resp, Object m) {
        setType(resp);
        JerseyClient client = new JerseyClient();
        client.deleteMessage(m);
        client.close();
    }
    
    /**
     * Makes the same POST to CLIENT as persist.
     */
    public <T> void persistVector(Class<T> resp, Object m) {
        setType(resp);
        JerseyClient client = new JerseyClient();
        client.addMessageVector(m);
        client.close();
    }

    /**
     * Sends the same DELETE to CLIENT/<m> as remove with an Integer.
     */
    public <T> void removeVector(Class<T> resp, Integer m) {
        setType(resp);
        JerseyClient client = new JerseyClient();
        client.deleteMessageVector(String.valueOf(m));
        client.close();
    }

    /**
     * Sends the same PUT to CLIENT as merge.
     */
    public <T> void mergeVector(Class<T> resp, Object m) {
        setType(resp);
        JerseyClient client = new JerseyClient();
        client.editMessageVector(m);
        client.close();
    }

    /**
     * Single-use HTTP wrapper. The constructor fixes the base resource, and each request method
     * adds path segments to webResource, so a second request on the same instance would build on
     * the first one's path. close logs txt and the time taken, then destroys the underlying
     * Client.
     */
    private class JerseyClient {

        private WebResource webResource;
        private Client client;
        private final String BASE_URI;
        private final String NAME;
        private final String PSWD;
        private final String CLIENT;
        long start;
        String txt="";

        JerseyClient() {
            // Each attribute is read from the "Menu" config file; if the file or an attribute is
            // missing, toString throws NullPointerException and no client is made.
            BASE_URI=FileUtil.getConfigFile("Menu").getAttribute("jersey_url").toString();
            NAME=FileUtil.getConfigFile("Menu").getAttribute("jersey_name").toString();
            PSWD=FileUtil.getConfigFile("Menu").getAttribute("jersey_password").toString();
            CLIENT=FileUtil.getConfigFile("Menu").getAttribute("jersey_client").toString();
      // Timing starts before the HTTPS setup, so the figure close prints includes building the
      // client.
      start = System.nanoTime();
            ClientConfig config = new DefaultClientConfig();
            config.getProperties().put(
             HTTPSProperties.PROPERTY_HTTPS_PROPERTIES,
             new HTTPSProperties(getHostnameVerifier(), getSSLContext()));
            client = Client.create(config);
            // The resource becomes BASE_URI/fleet.<entity>, and every request adds CLIENT and more
            // segments after it. The Basic authentication filter then applies to all of them.
            webResource = client.resource(BASE_URI).path("fleet."+entity);
            webResource.addFilter(new HTTPBasicAuthFilter(NAME, PSWD));
        }

        public ClientResponse sendMessage(String qry) throws UniformInterfaceException {
            txt=qry;
            // The path gets CLIENT/<qry>; WebResource.path splits on "/", so "::" separators stay
            // within one segment.
            webResource = webResource.path(MessageFormat.format("{0}/{1}", CLIENT,qry));
            return webResource.type(MediaType.APPLICATION_XML).post(ClientResponse.class);
        }

        public void deleteMessage(String msgNum) throws UniformInterfaceException {
            txt=msgNum;
            // Deletes CLIENT/<msgNum>; the DELETE has no body and returns no response.
            webResource = webResource.path(MessageFormat.format("{0}", CLIENT));
            webResource.path(MessageFormat.format("{0}", msgNum)).delete();
        }

        public ClientResponse deleteMessage(Object requestEntity) throws UniformInterfaceException {
            txt=requestEntity.toString();
            webResource = webResource.path(MessageFormat.format("{0}/{1}", CLIENT, CLIENT));
            return webResource.type(MediaType.APPLICATION_XML).post(ClientResponse.class, requestEntity);
        }

        public ClientResponse addMessage(Object requestEntity) throws UniformInterfaceException {
            txt=requestEntity.toString();
            webResource = webResource.path(MessageFormat.format("{0}", CLIENT));
            return webResource.type(MediaType.APPLICATION_XML).post(ClientResponse.class, requestEntity);
        }

        public ClientResponse editMessage(Object requestEntity) throws UniformInterfaceException {
            txt=requestEntity.toString();
            webResource = webResource.path(MessageFormat.format("{0}", CLIENT));
            return webResource.type(MediaType.APPLICATION_XML).put(ClientResponse.class, requestEntity);
        }

        public <T> List<T> getEntity_XML(String qry) throws UniformInterfaceException {
            txt=qry;
            // The anonymous GenericType subclass with a PType tells Jersey at runtime to read a
            // List of responseType, which type erasure would otherwise hide.
            GenericType<List<T>> type = new GenericType<List<T>>(new PType((Class<?>) responseType)) {};
            webResource = webResource.path(MessageFormat.format("{0}/{1}", CLIENT, qry));
            return webResource.accept(MediaType.APPLICATION_XML).get(type);
        }

        public <T> List<T> putEntity_XML(String qry) throws UniformInterfaceException {
            txt=qry;
            GenericType<List<T>> type = new GenericType<List<T>>(new PType((Class<?>) responseType)) {};
            webResource = webResource.path(MessageFormat.format("{0}/{1}", CLIENT, qry));
            return webResource.accept(MediaType.APPLICATION_XML).put(type);
        }

        public <T> T findEntity_XML(Class<T> responseType, String qry) throws UniformInterfaceException {
            txt=qry;
            webResource = webResource.path(MessageFormat.format("{0}/{1}", CLIENT, qry));
            return webResource.accept(MediaType.APPLICATION_XML).post(responseType);
        }

        public <T> List<T> getEntity_XMLVector(String qry) throws UniformInterfaceException {
            txt=qry;
            GenericType<List<T>> type = new GenericType<List<T>>(new PType((Class<?>) responseType)) {};
            // Puts the query twice, giving CLIENT/<qry>/<qry>.
            webResource = webResource.path(MessageFormat.format("{0}/{1}/{2}", CLIENT, qry, qry));
            return webResource.accept(MediaType.APPLICATION_XML).get(type);
        }

        public void deleteMessageVector(String msgNum) throws UniformInterfaceException {
            txt=msgNum;
            webResource = webResource.path(MessageFormat.format("{0}", CLIENT));
            webResource.path(MessageFormat.format("{0}", msgNum)).delete();
        }

        public ClientResponse addMessageVector(Object requestEntity) throws UniformInterfaceException {
            txt=requestEntity.toString();
            webResource = webResource.path(MessageFormat.format("{0}", CLIENT));
            return webResource.type(MediaType.APPLICATION_XML).post(ClientResponse.class, requestEntity);
        }

        public ClientResponse editMessageVector(Object requestEntity) throws UniformInterfaceException {
            txt=requestEntity.toString();
            webResource = webResource.path(MessageFormat.format("{0}", CLIENT));
            return webResource.type(MediaType.APPLICATION_XML).put(ClientResponse.class, requestEntity);
        }

        /**
         * Must run after each request; it also ends the Client's connection resources through
         * destroy.
         */
        public void close() {
            if(log){
                System.out.println("Message: "+txt);
                System.out.println("Message Took " + (System.nanoTime() - start)/1000000 + " ms");      
            }
            client.destroy();
        }

  private HostnameVerifier getHostnameVerifier() {
    return HttpsURLConnection.getDefaultHostnameVerifier();
  }

   /**
    * Returns the JVM default SSL context; on failure it prints the stack trace and returns null,
    * which is then handed to HTTPSProperties.
    */
   private SSLContext getSSLContext() {
    SSLContext sc = null;
    try {
      sc = SSLContext.getDefault();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return sc;
  }
    }

    // for GenericType
  private static class PType implements ParameterizedType {

    /**
     * Element class reported as the single type argument, so the instance stands for List<type>.
     */
    private Class<?> type;

    PType(Class<?> type){

        this.type=type;
    }

    /**
     * Returns a new one-element array on each call, so callers cannot change the stored type
     * through it.
     */
    public Type[] getActualTypeArguments() {
      return new Type[]{type};
    }

    public Type getRawType() {
      return List.class;
    }

    public Type getOwnerType() {
      return List.class;
    }
  }

}
