/*
 * Holds one device's state and merges JSON status updates into it, reporting whether anything
 * changed. updateFromJson overwrites index, description and versions, then runs the name, PGA id,
 * PGA value and link-state compare-and-update helpers and returns true if any saw a difference.
 * PGA ids, sub ids and sync counters are parallel arrays, and pgaValues mirrors the values of the
 * first PGA id. setPgaValue arms a sync counter that decrementSyncCounters counts down, and while
 * the first counter is nonzero, values arriving by JSON don't overwrite local ones. Writes, reads,
 * naming, sharing and removal are forwarded to the owning LkcDeviceManager.
 */
package cn.cydano.lkcsdk.api;

import com.alibaba.fastjson.JSONObject;

public class DeviceInfo
{
    private String devIndex = "";
    private String descPart1 = "";
    private String mac = "";
    private String model = "";
    private String hwVersion = "0.0.0";
    private String fwVersion = "0.0.0";
    private String swVersion = "0.0.0";
    private String devName = "";
    /**
     * Starts at 0, so a first update with stLink 0 is not reported as a change.
     */
    private int linkState = 0;

    /**
     * Indexed by PGA position, so pgaIds[i] pairs with pgaSubIds[i] and pgaSyncCounters[i].
     */
    private int pgaIds[];
    private int pgaSubIds[];
    private short pgaValues[];
    /**
     * Remaining decrementSyncCounters calls before JSON values may again overwrite pgaValues;
     * setPgaValue sets it to 5.
     */
    private int pgaSyncCounters[];

    private LkcDeviceManager manager = null;
    private DeviceSnapshot snapshot = null;

    public DeviceInfo(LkcDeviceManager manager)
    {
        this.manager = manager;
    }

    private void parseDescAndVersions(String deviceDesc, String deviceVers)
    {
        // Needs at least three comma fields (first part, MAC, model); with fewer, neither
        // description nor versions change. Versions are read as hw, sw, fw with each field's first
        // character dropped, e.g. "v1.2,v2.0,v3.1" gives hw 1.2, sw 2.0, fw 3.1.
        String parts[] = deviceDesc.split(",");
        if (parts.length >= 3)
        {
            descPart1 = parts[0];
            mac = parts[1];
            model = parts[2];

            parts = deviceVers.split(",");
            hwVersion = parts[0].substring(1);
            swVersion = parts[1].substring(1);
            fwVersion = parts[2].substring(1);
        }
    }

    private void setBasicInfo(String devIndex, String deviceDesc, String deviceVers)
    {
        this.devIndex = devIndex;
        parseDescAndVersions(deviceDesc, deviceVers);
    }

    /**
     * Reports true only when the state actually differs from the stored one.
     */
    private boolean updateLinkState(int newState)
    {
        boolean ret = false;
        if (linkState != newState)
        {
            linkState = newState;
            ret = true;
        }
        return ret;
    }

    /**
     * Linear search; returns -1 when the id is absent or no id list has been received yet.
     */
    private int indexOfPgaId(int pid)
    {
        int i = -1;
        for (i = 0; pgaIds != null && i < pgaIds.length; i++)
        {
            if (pgaIds[i] == pid)
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * A null name leaves the current name in place and counts as no change.
     */
    private boolean updateDevName(String newName)
    {
        boolean ret = false;
        if (newName != null)
        {
            if (!newName.equals(devName))
            {
                devName = newName;
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Each comma item is a decimal id or an X/x-prefixed hex id, optionally followed by "#" and a
     * decimal sub id, all folded modulo 0x10000. E.g. "X1A#3,200" gives ids {26, 200} and sub ids
     * {3, -1}. An empty or null list changes nothing.
     */
    private boolean updatePgaIds(String pgaIdList)
    {
        boolean ret = false;
        if ((pgaIdList == null) || (pgaIdList.length() == 0))
        {
            return false;
        }

        String allIds[] = pgaIdList.split(",");
        // Reallocating on a count change zeroes the arrays, so every nonzero id in the new list
        // registers as a change.
        if (pgaIds == null || pgaIds.length != allIds.length)
        {
            pgaIds = new int[allIds.length];
            pgaSubIds = new int[allIds.length];
        }
        if (pgaSyncCounters == null || pgaSyncCounters.length != pgaIds.length)
        {
            pgaSyncCounters = new int[pgaIds.length];
        }
        for (int i = 0; i < pgaIds.length; i++)
        {
            String itms[] = allIds[i].split("#");
            int mainid;
            if (itms[0].charAt(0) == 'X' || itms[0].charAt(0) == 'x')
            {
                mainid = Integer.parseInt(itms[0].substring(1), 16) % 0x10000;
            }
            else
            {
                mainid = Integer.parseInt(itms[0]) % 0x10000;
            }
            int subid = -1;
            if (itms.length > 1)
            {
                subid = Integer.parseInt(itms[1]) % 0x10000;
            }

            // Only a changed main id refreshes its sub id and clears its sync counter; a different
            // sub id under the same main id is ignored.
            if (mainid != pgaIds[i])
            {
                pgaIds[i] = mainid;
                pgaSubIds[i] = subid;
                pgaSyncCounters[i] = 0;
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Values are decimal or X/x-prefixed hex parsed as a signed short, so hex above 7FFF throws
     * NumberFormatException out of updateFromJson. The array only grows, so a shorter list leaves
     * the trailing entries as they were.
     */
    private boolean updatePgaValues(String pgaValueList)
    {
        boolean ret = false;
        if ((pgaValueList == null) || (pgaValueList.length() == 0))
        {
            return false;
        }

        LkcLog.logMessage("updatePgaDefaultVal");

        String allItems[] = pgaValueList.split(",");
        if (pgaValues == null || pgaValues.length < allItems.length)
        {
            pgaValues = new short[allItems.length];
        }
        if (pgaIds != null && (pgaSyncCounters == null || pgaSyncCounters.length != pgaIds.length))
        {
            pgaSyncCounters = new int[pgaIds.length];
        }
        for (int i = 0; i < allItems.length; i++)
        {
            short pgaVal;
            if (allItems[i].charAt(0) == 'X' || allItems[i].charAt(0) == 'x')
            {
                pgaVal = Short.parseShort(allItems[i].substring(1), 16);
            }
            else
            {
                pgaVal = Short.parseShort(allItems[i]);
            }

            if (pgaValues[i] != pgaVal)
            {
                // Only the first counter gates the whole list: within five decrement calls of a
                // local write, incoming values are skipped.
                if (pgaSyncCounters == null || pgaSyncCounters[0] == 0)
                {
                    LkcLog.logMessage(String.format("compare: %d: %d-%d", i, pgaValues[i], pgaVal));
                    pgaValues[i] = pgaVal;
                    ret = true;
                }
            }
        }

        return ret;
    }

    public String getDevName()
    {
        return devName;
    }

    /**
     * Unknown ids are ignored. For a known id, its sync counter is armed, and for the first PGA id
     * the local cache is refreshed before the write goes to the manager.
     */
    public void setPgaValue(int pgaId, short values[])
    {
        int pgaIdx = indexOfPgaId(pgaId);
        if (pgaIdx >= 0)
        {
            if (pgaSyncCounters != null)
            {
                pgaSyncCounters[pgaIdx] = 5;
            }
            if (pgaIds != null && pgaId == pgaIds[0])
            {
                if (pgaValues != null)
                {
                    // Copies the shorter of the two lengths, e.g. 8 new values into a 6-entry
                    // cache copies 6.
                    System.arraycopy(values, 0, pgaValues, 0,
                            values.length >= pgaValues.length ? pgaValues.length : values.length);
                }
                else
                {
                    // With no cache yet, the caller's array itself becomes the cache.
                    pgaValues = values;
                }
            }

            manager.setDevicePga(this, pgaId, values);
        }
    }

    public void shareDevice(String data)
    {
        manager.shareDevice(this, data);
    }

    public void notifyMessage(String data)
    {
        manager.shareDevice(this, data);
    }

    /**
     * Change bits are 0x01 name, 0x02 ids, 0x04 values and 0x08 link state; e.g. a new name plus a
     * new link state gives 0x09, logged as "9", and returns true. stLink must be present, since
     * its Integer is unboxed to int.
     */
    public boolean updateFromJson(JSONObject json)
    {
        int retval = 0;

        String idx = json.getString("devIndex");
        String desc = json.getString("devDesc");
        String vers = json.getString("devVers");
        String name = json.getString("devName");
        String pgaIds = json.getString("pgaList");
        String pgaDefaultVal = json.getString("pgaDefaultVal");
        int state = json.getInteger("stLink");

        // Index, description and versions are overwritten on every call and never count as a
        // change.
        setBasicInfo(idx, desc, vers);

        //COMPARE AND UPDATE SUBROUTINES
        if (updateDevName(name))
        {
            retval |= 0x01;
        }
        // Ids are merged before values because updatePgaIds resets the counters that gate
        // updatePgaValues.
        if (updatePgaIds(pgaIds))
        {
            retval |= 0x02;
        }
        if (updatePgaValues(pgaDefaultVal))
        {
            retval |= 0x04;
        }
        if (updateLinkState(state))
        {
            retval |= 0x08;
        }

        LkcLog.logMessage("JSON TO OBJ  : [" + Integer.toString(retval, 16) + "]  " + json.toString());
        return retval != 0;
    }

    /**
     * Reads from the manager and refreshes the cache for the first PGA id as setPgaValue does, but
     * neither checks the id is known nor arms a counter.
     */
    public short[] fetchPgaValues(int pgaId)
    {
        short pgaVals[] = manager.getDevicePga(this, pgaId);

        if (pgaIds != null && pgaId == pgaIds[0])
        {
            if (pgaValues != null)
            {
                System.arraycopy(pgaVals, 0, pgaValues, 0,
                        pgaVals.length >= pgaValues.length ? pgaValues.length : pgaVals.length);
            }
            else
            {
                pgaValues = pgaVals;
            }
        }

        return pgaVals;
    }

    public String getDescPart1()
    {
        return descPart1;
    }

    public void setDeviceName(String deviceName)
    {
        manager.setDeviceName(this, deviceName);
    }

    public String getDevIndex()
    {
        return devIndex;
    }

    public String getMac()
    {
        return mac;
    }

    public String getModel()
    {
        return model;
    }

    public short[] getPgaValues()
    {
        return pgaValues;
    }

    public void removeDevice()
    {
        manager.removeDevice(this);
    }

    /**
     * Moves each armed counter one step toward zero per call; five calls after setPgaValue, JSON
     * values are accepted again.
     */
    public void decrementSyncCounters()
    {
        if (pgaSyncCounters != null)
        {
            for (int i = 0; i < pgaSyncCounters.length; i++)
            {
                if (pgaSyncCounters[i] > 0)
                {
                    pgaSyncCounters[i]--;
                }
            }
        }
    }

    public int getLinkState()
    {
        return linkState;
    }
}
