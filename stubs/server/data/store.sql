-- Store of the app server's stand-in (stubs/server/apnaserver): made into store.db on first start.
-- Example data: one company, card id 5001, with an admin and a salesman.

-- One row per company. No licence is granted: status is only ever 'demo' (or blocked / inactive by
-- an admin), and the app's 15-day demo runs from added_on, the day the company was added.
CREATE TABLE company (
  cardid     TEXT PRIMARY KEY,                 -- ID: the card id
  name       TEXT NOT NULL,                    -- Name (and Compname)
  phone      TEXT,                             -- Phone: the admin's mobile
  status     TEXT NOT NULL DEFAULT 'demo' CHECK (status IN ('demo', 'block', 'inactive')),
  message    TEXT NOT NULL DEFAULT '',         -- Message shown when blocked / inactive
  added_on   TEXT NOT NULL DEFAULT (date('now', 'localtime')),  -- StartDate (yyyy-MM-dd)
  abdr       TEXT NOT NULL DEFAULT '1',        -- ABDR: the company's database number
  st         TEXT NOT NULL DEFAULT 'Drive',    -- ST: where the app fetches the data file
  acf        TEXT,                             -- ACF: company settings (LoginActivity.setcompanycnfg)
  invdesign  TEXT,                             -- InvDesign: print designs (LoginActivity.setinvSetting)
  cnfg1      TEXT,                             -- CNFG1: voucher type settings, JSON (DatabaseHandler.InsertConfig1)
  cnfg2      TEXT,                             -- CNFG2: JSON (DatabaseHandler.InsertConfig2)
  c1 TEXT, c2 TEXT, c3 TEXT,                   -- C1; C2: linked desktop company; C3: name printed on vouchers
  c4 TEXT, c5 TEXT, c6 TEXT,                   -- address lines
  c7 TEXT, c8 TEXT, c9 TEXT,                   -- mobile, e-mail, C9
  ca1 TEXT, ca2 TEXT, ca3 TEXT, ca4 TEXT,      -- address on vouchers
  ca5 TEXT, ca6 TEXT,                          -- e-mail, mobile on vouchers
  ca7 TEXT, ca8 TEXT,                          -- GSTIN
  ca9 TEXT,                                    -- state
  ca10 TEXT                                    -- financial year start, dd-MMM-yyyy
);

-- Who may log in: logintype 1 = the company's admin (answered as Password), 2 = a mobile user
-- (answered as NPwd) with the rights string m6 and filters m1..m5 (account groups, accounts left
-- out, item groups, items left out, own code); erpcode is the salesman's code in the company file.
CREATE TABLE mobileuser (
  cardid    TEXT NOT NULL REFERENCES company (cardid),
  mobile    TEXT NOT NULL,
  password  TEXT NOT NULL,
  logintype TEXT NOT NULL,
  rectype   TEXT,                              -- Rectype: 1 = admin role
  name      TEXT,                              -- ErpName
  erpcode   TEXT,                              -- ErpCode
  m1 TEXT, m2 TEXT, m3 TEXT, m4 TEXT, m5 TEXT, m6 TEXT,
  lastlogin TEXT, relname TEXT, phonename TEXT,
  PRIMARY KEY (cardid, mobile)
);

-- The device each user is bound to (phoneID); phonestatus 2 = deactivated by the admin.
CREATE TABLE mobiledevice (
  cardid      TEXT NOT NULL,
  mobile      TEXT NOT NULL,
  phoneid     TEXT,
  phonename   TEXT,
  phonestatus TEXT NOT NULL DEFAULT '1',
  lastlogin   TEXT,
  PRIMARY KEY (cardid, mobile)
);

-- The company's account on the SMS gateway this server also plays, and the messages it took.
CREATE TABLE smsgateway (cardid TEXT PRIMARY KEY, username TEXT NOT NULL UNIQUE, password TEXT NOT NULL, sender TEXT);
CREATE TABLE smsmessage (
  id INTEGER PRIMARY KEY AUTOINCREMENT, cardid TEXT, sender TEXT, mobile TEXT, text TEXT,
  received TEXT NOT NULL DEFAULT (datetime('now', 'localtime'))
);

-- Sign-up requests from the app's login screen (NewUser).
CREATE TABLE signup (
  id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, compname TEXT, mobile TEXT, email TEXT,
  asked TEXT NOT NULL DEFAULT (datetime('now', 'localtime'))
);

-- Licence key activations asked for (all refused).
CREATE TABLE licencerequest (
  id INTEGER PRIMARY KEY AUTOINCREMENT, serial TEXT, cardid TEXT, cname TEXT, imei TEXT, mname TEXT,
  asked TEXT NOT NULL DEFAULT (datetime('now', 'localtime'))
);

-- release: the app version CheckSum.php answers.
CREATE TABLE appconfig (name TEXT PRIMARY KEY, value TEXT);
INSERT INTO appconfig VALUES ('release', '8.0.0');

INSERT INTO company (cardid, name, phone, acf, invdesign, cnfg1, cnfg2,
  c1, c2, c3, c4, c5, c6, c7, c8, c9, ca1, ca2, ca3, ca4, ca5, ca6, ca7, ca8, ca9, ca10)
VALUES ('5001', 'Demo Traders', '9876500001',
  -- images ~`~ attendance ~`~ visits ~`~ catalogue (on, column count, 10 fields, 10 captions)
  -- ~`~ approvals (off) ~`~ batch ~`~ parameters ~`~ serial nos ~`~ live location (off, from, to)
  -- ~`~ alternate qty ~`~ skip sync ~`~ block masters ~`~ deactivate masters ~`~ tax type
  -- ~`~ qty decimals ~`~ amount decimals ~`~ order captions ~`~ restrict
  'Y~`~Y~`~Y~`~Y~$~4~$~Name~$~Selling Price~$~M.R.P.~$~Stock Qty.~$~Unit~$~Group~$~Discount %~$~Alias~$~Print Name~$~Category'
    || '~$~Item~$~Price~$~MRP~$~Stock~$~Unit~$~Group~$~Disc.~$~Alias~$~Print Name~$~Category'
    || '~`~N~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0'
    || '~`~N~`~N~`~N~`~N~$~09:00~$~19:00~`~Y~`~N~`~Y~`~Y~`~GST~`~2~`~2~`~Sales Order~`~Purchase Order~`~N',
  -- per voucher type and design (1 small, 2 A4): name ~`~ logo ~`~ bank ~`~ terms ~`~ greeting ~`~ -
  -- ~`~ GST summary ~`~ settlement ~`~ salesman ~`~ currency ~`~ sub currency ~`~ list price ~`~ ...
  '9<<~>>1<<~>>Default~`~N~`~Y~$~State Bank of India~$~A/c 001122334455 IFSC SBIN0000001'
    || '~`~Y~$~Goods once sold will not be taken back.~$~Interest at 18% after the due date.'
    || '~$~Subject to Chandigarh jurisdiction.~$~E.&O.E.~$~Prices include GST where shown.~$~Thank you.'
    || '~`~Y~$~Thank you for your business~$~Visit again~`~N~`~Y~`~N~`~Y~`~Rupees~`~Paisa~`~Y~`~N~`~N~`~~`~N'
    || '<<$>>9<<~>>2<<~>>A4~`~N~`~Y~$~State Bank of India~$~A/c 001122334455 IFSC SBIN0000001'
    || '~`~N~`~N~`~N~`~Y~`~N~`~Y~`~Rupees~`~Paisa~`~Y~`~N~`~N~`~~`~N'
    || '<<$>>12<<~>>1<<~>>Default~`~N~`~N~`~N~`~N~`~N~`~N~`~N~`~Y~`~Rupees~`~Paisa~`~Y~`~N~`~N~`~~`~N'
    || '<<$>>14<<~>>1<<~>>Default~`~N~`~N~`~N~`~Y~$~Thank you~$~Demo Traders~`~N~`~N~`~N~`~Y~`~Rupees~`~Paisa~`~N~`~N~`~N~`~~`~N',
  '[{"D1":"9","D2":"-1","D3":"0","C1":"N","C2":"N","C3":"N","C4":"N","C5":"N","C6":"N","C7":"N","C8":"N","C9":"Y","C10":"N",'
    || '"M1":"","M2":"","M3":"Dear {PARTY_NAME}, sale {VCH_NO} of {VCH_DATE} for Rs. {VCH_AMOUNT} is saved. Demo Traders","M4":""},'
    || '{"D1":"12","D2":"-1","D3":"0","C1":"N","C2":"N","C3":"N","C4":"N","C5":"N","C6":"N","C7":"N","C8":"N","C9":"Y","C10":"N",'
    || '"M1":"","M2":"","M3":"Dear {PARTY_NAME}, order {VCH_NO} of {VCH_DATE} for Rs. {VCH_AMOUNT} is booked. Demo Traders","M4":""},'
    || '{"D1":"14","D2":"-1","D3":"0","C1":"N","C2":"N","C3":"N","C4":"N","C5":"N","C6":"N","C7":"N","C8":"N","C9":"Y","C10":"N",'
    || '"M1":"","M2":"","M3":"Dear {PARTY_NAME}, received Rs. {VCH_AMOUNT} by {PAYMENT_MODE} on {VCH_DATE}. Demo Traders","M4":""}]',
  NULL,
  '', 'Demo Traders FY 2026-27', 'Demo Traders', '12, Main Bazar', 'Sector 17', 'Chandigarh',
  '9876500001', 'accounts@demotraders.example', '',
  '12, Main Bazar', 'Sector 17', 'Chandigarh 160017', 'Chandigarh', 'accounts@demotraders.example', '9876500001',
  '04ABCDE1234F1Z5', '04ABCDE1234F1Z5', 'Chandigarh', '01-Apr-2026');

-- m6: rights 1-7 $ - $ - $ live location-interval $ deactivated $ rights 8-30 $ options 46-50
INSERT INTO mobileuser (cardid, mobile, password, logintype, rectype, name, erpcode, m1, m2, m3, m4, m5, m6) VALUES
  ('5001', '9876500001', 'admin123', '1', '1', 'Demo Traders', NULL, NULL, NULL, NULL, NULL, NULL, NULL),
  ('5001', '9876500002', 'sales123', '2', '2', 'Ravi Kumar', '601', '131,132', '0', '101', '0', '601',
   '1$1$1$1$1$1$1$0$0$0-15$0$1$1$1$1$1$1$1$1$1$1$1$1$1$1$1$1$1$1$1$1$1$1$1$N$N$N$0$1');

INSERT INTO smsgateway VALUES ('5001', 'demotraders', 'sms-5001', 'DEMOTR');

-- Masters (MastersApi): accounts (mastertype 6) and items (1) created on a mobile, as posted (myarray),
-- with the Code each got in the company's data file; mcode is the number answered with it. img: the
-- name of the photo file the app had for a new item.
CREATE TABLE mobilemaster (
  mcode INTEGER PRIMARY KEY AUTOINCREMENT, cardid TEXT NOT NULL, mastertype INTEGER NOT NULL, code INTEGER NOT NULL,
  posted TEXT NOT NULL, img TEXT, added TEXT NOT NULL DEFAULT (datetime('now', 'localtime'))
);

-- Field staff (FieldApi). Attendance the app posts: rectype 0 check-in, 1 check-out (MyLiveLocation),
-- 2 a live position (MyService); img is the photo's file under files/Transactions/Pictures/.
CREATE TABLE attendance (
  id INTEGER PRIMARY KEY AUTOINCREMENT, cardid TEXT NOT NULL, rectype TEXT NOT NULL, salesman TEXT, erpcode TEXT,
  address TEXT, landmark TEXT, img TEXT, latitude TEXT, longitude TEXT,
  saved TEXT NOT NULL DEFAULT (datetime('now', 'localtime'))
);
-- Customer visits (MyLiveLocation2): actcode is the customer's account code.
CREATE TABLE visit (
  id INTEGER PRIMARY KEY AUTOINCREMENT, cardid TEXT NOT NULL, salesman TEXT, erpcode TEXT, actcode TEXT,
  address TEXT, landmark TEXT, remarks TEXT, saved TEXT NOT NULL DEFAULT (datetime('now', 'localtime'))
);
-- Monthly sales targets of a salesman (code = erpcode) for the financial year starting finyr (yyyy-MM-dd):
-- d1 the year's first month ... d12 its last.
CREATE TABLE salestarget (
  cardid TEXT NOT NULL, finyr TEXT NOT NULL, code TEXT NOT NULL,
  d1 REAL, d2 REAL, d3 REAL, d4 REAL, d5 REAL, d6 REAL, d7 REAL, d8 REAL, d9 REAL, d10 REAL, d11 REAL, d12 REAL,
  PRIMARY KEY (cardid, finyr, code)
);

-- Approvals (ApprovalApi): the sales orders the app posted are approved in the voucher table (see
-- Area entry below, view approval1).
-- Vouchers the desktop sent for approval (the MySQL table the voucher approval pages query): Mastercode1
-- the party, C2 who made it, C3 its document's Google Drive file id; Status 0 pending, 7 / 17 approved,
-- 8 / 18 rejected; C4 who approved or rejected it ('0' the admin), C5 when, CRemarks why.
CREATE TABLE A_UTran (
  cardid TEXT NOT NULL, FinYr INTEGER, VchCode INTEGER, VchType INTEGER, Date TEXT, VchNo TEXT, Mastercode1 INTEGER,
  Status INTEGER NOT NULL DEFAULT 0, C1 TEXT, C2 TEXT, C3 TEXT, C4 TEXT, C5 TEXT, CRemarks TEXT NOT NULL DEFAULT ''
);

-- Lines of vouchers (LinesApi): the stock that vouchers posted from the app took and the company
-- file does not hold yet, per item (Master1 Code) and parameter combination / barcode number or
-- batch. qty and altqty are signed stock changes (negative = out). The voucher pages (EntryApi) add
-- a row per posted line, or per row of its paramdata / batchdata, under the voucher's id (vchid), and
-- take them away when it is replaced or deleted; the stock pages add them to the file's.
CREATE TABLE itemused (
  cardid TEXT NOT NULL, itemcode INTEGER NOT NULL,
  p1 TEXT NOT NULL DEFAULT '', p2 TEXT NOT NULL DEFAULT '', p3 TEXT NOT NULL DEFAULT '',
  bcn TEXT NOT NULL DEFAULT '', batch TEXT NOT NULL DEFAULT '',
  qty REAL NOT NULL, altqty REAL NOT NULL DEFAULT 0, vchid INTEGER
);

-- Area entry (EntryApi): the vouchers the app posts, the one store of them. Inventory vouchers
-- (OrderActivity, Main6Activity) keep their item lines in data and bill sundries in databs, the JSON
-- arrays as posted; receipts / payments / journals (ReceiptSaving) their cash or bank account in
-- cashcode. autono counts per company and type, vchno = prefix autono suffix; erpvchcode stays '0'
-- until the desktop takes the voucher. shipping, settlement and vchof are JSON arrays of one object,
-- as the app reads them back. Sales orders are approved (ApprovalApi) line by line at level 1 (each
-- line's d2: 0 pending, 1 approved, 2 rejected; mc2 the salesman named there) and whole at level 2
-- (approvalstatus: null / 0 / 1 pending, 4 approved, 5 rejected).
CREATE TABLE voucher (
  id INTEGER PRIMARY KEY AUTOINCREMENT, cardid TEXT NOT NULL, vchtype TEXT NOT NULL, autono INTEGER NOT NULL,
  vchno TEXT NOT NULL, vchdate TEXT NOT NULL, actcode TEXT NOT NULL, amount TEXT NOT NULL,
  mvchno TEXT DEFAULT '', cashcode TEXT DEFAULT '', narration TEXT DEFAULT '', mobileuser TEXT DEFAULT '0',
  img TEXT DEFAULT '', erpvchcode TEXT DEFAULT '0', transport TEXT DEFAULT '', grdate TEXT DEFAULT '',
  grno TEXT DEFAULT '', vehicleno TEXT DEFAULT '', station TEXT DEFAULT '', shipping TEXT DEFAULT '[]',
  settlement TEXT DEFAULT '[]', vchof TEXT DEFAULT '[]', cm1 TEXT DEFAULT '', cm2 TEXT DEFAULT '',
  categorycode TEXT DEFAULT '', data TEXT DEFAULT '[]', databs TEXT DEFAULT '[]',
  mc2 TEXT, approvalstatus INTEGER, approvedby TEXT, approvalremarks TEXT, approvedon TEXT,
  saved TEXT NOT NULL DEFAULT (datetime('now', 'localtime'))
);
-- The sales orders' lines under the names OrderApproval1's filters use (D1 the item's group as posted);
-- params: the line's parameter-wise quantities as OrderApproval2 reads them ([{"Value1","P1","P2","P3","BCN"}]).
CREATE VIEW approval1 AS
  SELECT v.cardid, v.id AS ID, COALESCE(json_extract(j.value, '$.sno'), j.key + 1) AS SrNo, j.key AS line,
    v.vchdate AS OrderDate, v.actcode AS Actid, v.vchno AS VchNo, CAST(json_extract(j.value, '$.itemid') AS INTEGER) AS ItemID,
    json_extract(j.value, '$.qty') AS qty, CAST(json_extract(j.value, '$.d1') AS INTEGER) AS D1,
    CAST(COALESCE(json_extract(j.value, '$.d2'), 0) AS INTEGER) AS D2, v.approvalstatus AS ApprovalStatus,
    v.mobileuser AS MobileUser, v.mc2 AS MC2,
    (SELECT json_group_array(json_object('Value1', json_extract(p.value, '$.Qty'), 'P1', COALESCE(json_extract(p.value, '$.P1'), ''),
        'P2', COALESCE(json_extract(p.value, '$.P2'), ''), 'P3', COALESCE(json_extract(p.value, '$.P3'), ''),
        'BCN', COALESCE(json_extract(p.value, '$.BCN'), '')))
      FROM json_each(CASE WHEN json_valid(json_extract(j.value, '$.paramdata')) THEN json_extract(j.value, '$.paramdata') ELSE '[]' END) p) AS params
  FROM voucher v, json_each(v.data) j WHERE v.vchtype = '12';
-- Transporters added through AddNewTransport (ab_addtransport.php).
CREATE TABLE transporter (cardid TEXT NOT NULL, name TEXT NOT NULL, PRIMARY KEY (cardid, name));
