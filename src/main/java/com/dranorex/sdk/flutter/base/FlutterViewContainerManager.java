/*
 * Keeps one ContainerRecord per container in a map, created on first request by getOperateSync,
 * and a stack of records ordered by when they were last resumed, whose last element is the top.
 * The package-private hooks onRecordResume and onRecordDestroy move a record to the top of the
 * stack or drop it from both collections, while onRecordPause changes nothing. A record that was
 * created but never resumed is only in the map. That is why findContainer searches the map after
 * the stack.
 */
package com.dranorex.sdk.flutter.base;

import com.dranorex.sdk.flutter.base.interfaces.IContainerManager;
import com.dranorex.sdk.flutter.base.interfaces.IContainerRecord;
import com.dranorex.sdk.flutter.base.interfaces.IFlutterViewContainer;
import com.dranorex.sdk.flutter.base.interfaces.IOperateSync;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a ContainerRecord for every open Flutter container and the order they were shown in:
 * the last resumed record is on top.
 */
public class FlutterViewContainerManager implements IContainerManager {

    /**
     * A LinkedHashMap keeps creation order, so the map fallback in findContainer checks the
     * oldest-created container first.
     */
    private final Map<IFlutterViewContainer, ContainerRecord> records = new LinkedHashMap<>();
    /**
     * A record appears here at most once, because onRecordResume removes it before adding it
     * again.
     */
    private final List<ContainerRecord> recordStack = new ArrayList<>();

    @Override
    public IOperateSync getOperateSync(IFlutterViewContainer container) {
        // Get-or-create: a container keeps the same record until onRecordDestroy removes it, after
        // which a new call creates a fresh record.
        ContainerRecord record = records.get(container);
        if (record == null) {
            record = new ContainerRecord(this, container);
            records.put(container, record);
        }
        return record;
    }

    @Override
    public boolean isContainerActive() {
        IContainerRecord top = getTopRecord();
        // Active only when some record has been resumed and the top one is in state 2; with an
        // empty stack this is false.
        return top != null && top.getState() == 2;
    }

    @Override
    public IContainerRecord getCurrentRecord() {
        return getTopRecord();
    }

    public IContainerRecord getCurrentTopRecord() {
        return getTopRecord();
    }

    @Override
    public IFlutterViewContainer findContainer(String containerName) {
        // Newest-resumed first: with two containers of the same name, the most recently resumed
        // one wins. A null name never matches.
        for (int i = recordStack.size() - 1; i >= 0; i--) {
            IFlutterViewContainer container = recordStack.get(i).getContainer();
            if (containerName != null && containerName.equals(container.getContainerName())) {
                return container;
            }
        }
        for (IFlutterViewContainer container : records.keySet()) {
            if (containerName != null && containerName.equals(container.getContainerName())) {
                return container;
            }
        }
        return null;
    }

    @Override
    public IContainerRecord getTopRecord() {
        return recordStack.isEmpty() ? null : recordStack.get(recordStack.size() - 1);
    }

    public IContainerRecord findRecord(String uniqueId) {
        for (ContainerRecord record : records.values()) {
            // A null uniqueId never matches, so the method returns null.
            if (record.getUniqueId().equals(uniqueId)) {
                return record;
            }
        }
        return null;
    }

    void onRecordResume(ContainerRecord record) {
        // Remove then add moves an existing record to the top: stack [A, B], resume A, gives [B,
        // A].
        recordStack.remove(record);
        recordStack.add(record);
    }

    void onRecordPause(ContainerRecord record) {
    }

    void onRecordDestroy(ContainerRecord record) {
        recordStack.remove(record);
        records.remove(record.getContainer());
    }
}
